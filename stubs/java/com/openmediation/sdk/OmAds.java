// Stand-in for OpenMediation (OmAds), not the maker's code: init always succeeds on the main thread, and the rewarded video then becomes available.
package com.openmediation.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.openmediation.sdk.video.RewardedVideoAd;

public class OmAds {

    public enum AD_TYPE {
        REWARDED_VIDEO
    }

    /**
     * Posted to the main thread, so a listener set right after this call still hears the
     * availability: callback.onSuccess, then the rewarded video becomes available.
     */
    public static void init(Activity activity, InitConfiguration configuration, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
                RewardedVideoAd.onInitSuccess();
            }
        });
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
