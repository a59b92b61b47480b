// Stand-in for Google Mobile Ads (AdRequest), not the maker's code: an empty ad request made by its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
