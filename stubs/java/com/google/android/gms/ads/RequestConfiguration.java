// Stand-in for Google Mobile Ads (RequestConfiguration), not the maker's code: a configuration made by its Builder; the stand-in serves the same ad to every device.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static class Builder {
        /**
         * Accepted and ignored: there are no test devices to tell apart here.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
