// Stand-in for Facebook Audience Network (RewardedVideoAd), not the maker's code: a load always succeeds, and a show plays at once (impression, completed, closed) on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {

    private S2SRewardedVideoAdListener listener = null;
    private boolean adLoaded = false;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public RewardedVideoLoadAdConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfigBuilder();
    }

    /**
     * Takes the config's listener; on the main thread the ad becomes loaded and onAdLoaded follows.
     */
    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                adLoaded = true;
                listener.onAdLoaded(RewardedVideoAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * The ad is used up at once; the listener then gets onLoggingImpression,
     * onRewardedVideoCompleted and onRewardedVideoClosed on the main thread.
     */
    public void show() {
        adLoaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                listener.onLoggingImpression(RewardedVideoAd.this);
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            }
        });
    }

    /**
     * Drops the listener, so nothing pending is reported any more.
     */
    public void destroy() {
        listener = null;
        adLoaded = false;
    }

    public static class RewardedVideoLoadAdConfigBuilder {
        private S2SRewardedVideoAdListener listener = null;

        public RewardedVideoLoadAdConfigBuilder withAdListener(S2SRewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Accepted and ignored: the stand-in has no media to cache.
         */
        public RewardedVideoLoadAdConfigBuilder withFailOnCacheFailureEnabled(boolean enabled) {
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(listener);
        }
    }

    public static class RewardedVideoLoadAdConfig {
        private final S2SRewardedVideoAdListener listener;

        private RewardedVideoLoadAdConfig(S2SRewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }
}
