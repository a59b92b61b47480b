// Stand-in for Google Mobile Ads (RewardedAd), not the maker's code: a load always delivers an ad, and a show plays it at once (shown, reward, dismissed) on the main thread.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private FullScreenContentCallback fullScreenContentCallback = null;

    private RewardedAd() {
    }

    /**
     * Hands a new ad to callback.onAdLoaded on the main thread.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * On the main thread: onAdShowedFullScreenContent, onUserEarnedReward, then
     * onAdDismissedFullScreenContent (the content callbacks only if one was set).
     */
    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onAdShowedFullScreenContent();
                rewardListener.onUserEarnedReward(new RewardItem());
                if (callback != null)
                    callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
