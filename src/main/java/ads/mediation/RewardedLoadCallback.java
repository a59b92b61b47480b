/*
 * Receives AdMob load results. Success stores the ad, marks the provider loaded and clears
 * failCount. Failure clears the ad, counts the failure and asks scheduleLoad to try again, which
 * waits 8000 ms once failures pass two in a row.
 */
package ads.mediation;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final AdMobProvider provider;
    public RewardedLoadCallback(AdMobProvider provider) {
        this.provider = provider;
    }
    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        // ShowAdTask reads this stored ad, so a show only works after this has run.
        AdMobProvider.setRewardedAd(provider, rewardedAd);
        provider.loaded = true;
        provider.failCount = 0;
    }
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdMobProvider.setRewardedAd(provider, null);
        provider.loaded = false;
        provider.failCount += 1;
        provider.scheduleLoad();
    }
}
