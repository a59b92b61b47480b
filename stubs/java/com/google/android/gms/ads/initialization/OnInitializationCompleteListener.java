// Stand-in for Google Mobile Ads (OnInitializationCompleteListener), not the maker's code: told when MobileAds.initialize has completed.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
