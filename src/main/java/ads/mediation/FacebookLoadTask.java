/*
 * Loads a fresh Audience Network rewarded video on the UI thread. The previous ad object is
 * destroyed and dropped, and a new one is built for the provider's unitId. The provider itself is
 * the listener, so load results reach its onAdLoaded and onError.
 */
package ads.mediation;

import com.facebook.ads.RewardedVideoAd;

public class FacebookLoadTask implements Runnable {
    public final FacebookProvider provider;
    public FacebookLoadTask(FacebookProvider provider) {
        this.provider = provider;
    }
    @Override
    public void run() {
        if (FacebookProvider.getFacebookAd(provider) != null) {
            FacebookProvider.getFacebookAd(provider).destroy();
            FacebookProvider.setFacebookAd(provider, null);
        }
        FacebookProvider.setFacebookAd(provider, new RewardedVideoAd(AdProvider.activity, provider.unitId));
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = FacebookProvider.getFacebookAd(provider)
                .buildLoadAdConfig()
                .withAdListener(provider)
                .withFailOnCacheFailureEnabled(true)
                .build();
        FacebookProvider.getFacebookAd(provider).loadAd(loadAdConfig);
    }
}
