// Stand-in for Google Mobile Ads (RewardedAdLoadCallback), not the maker's code: what a load reports; subclasses override and may call these empty methods.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
