// Stand-in for Facebook Audience Network (AudienceNetworkAds), not the maker's code: there is nothing to set up here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
