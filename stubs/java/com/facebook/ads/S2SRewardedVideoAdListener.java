// Stand-in for Facebook Audience Network (S2SRewardedVideoAdListener), not the maker's code: the events a rewarded video reports to its listener.
package com.facebook.ads;

public interface S2SRewardedVideoAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();

    void onRewardServerSuccess();

    void onRewardServerFailed();
}
