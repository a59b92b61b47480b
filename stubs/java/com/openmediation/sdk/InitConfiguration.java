// Stand-in for OpenMediation (InitConfiguration), not the maker's code: the init settings made by its Builder; the stand-in needs none of them.
package com.openmediation.sdk;

public class InitConfiguration {

    public static class Builder {
        public Builder appKey(String appKey) {
            return this;
        }

        public Builder preloadAdTypes(OmAds.AD_TYPE... adTypes) {
            return this;
        }

        public InitConfiguration build() {
            return new InitConfiguration();
        }
    }
}
