// Stand-in for OpenMediation (video.RewardedVideoAd), not the maker's code: available once init succeeds; a show plays at once (showed, rewarded, closed) and the video is available again.
package com.openmediation.sdk.video;

import android.os.Handler;
import android.os.Looper;

import com.openmediation.sdk.utils.model.Scene;

public class RewardedVideoAd {

    private static RewardedVideoListener listener = null;
    private static boolean ready = false;

    public static void setAdListener(RewardedVideoListener adListener) {
        listener = adListener;
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Not an SDK call: the stand-in's OmAds.init calls it, on the main thread, once init has
     * succeeded.
     */
    public static void onInitSuccess() {
        ready = true;
        listener.onRewardedVideoAvailabilityChanged(true);
    }

    /**
     * The video is used up at once; on the main thread the listener gets onRewardedVideoAdShowed,
     * onRewardedVideoAdRewarded, onRewardedVideoAdClosed, then availability true again.
     */
    public static void showAd(String sceneName) {
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Scene scene = new Scene();
                listener.onRewardedVideoAdShowed(scene);
                listener.onRewardedVideoAdRewarded(scene);
                listener.onRewardedVideoAdClosed(scene);
                ready = true;
                listener.onRewardedVideoAvailabilityChanged(true);
            }
        });
    }
}
