// Stand-in for Google Mobile Ads (FullScreenContentCallback), not the maker's code: what a shown ad reports; every method is empty here.
package com.google.android.gms.ads;

public class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
