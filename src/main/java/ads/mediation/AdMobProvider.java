/*
 * Wraps the Google Mobile Ads rewarded format as one shared provider. getInstance stores the
 * activity and builds the object once, and the constructor posts SDK setup to the UI thread. Loads
 * go through RewardedLoadCallback and shows through ShowAdTask, and both keep the current ad in
 * rewardedAd.
 */
package ads.mediation;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class AdMobProvider extends AdProvider {

    public static AdMobProvider instance;
    /**
     * Null until a load succeeds, and set back to null once an ad is shown, dismissed or fails to
     * show.
     */
    public RewardedAd rewardedAd;
    public final String networkName = "admob";

    public AdMobProvider(Activity activity, String appId, String placementId) {
        super();
        this.appId = appId;
        this.placementId = placementId;
        // Uses the static activity that getInstance set just before construction, not the
        // parameter.
        AdProvider.activity.runOnUiThread(new MobileAdsInitTask(this));
    }

    public static RewardedAd setRewardedAd(AdMobProvider provider, RewardedAd ad) {
        provider.rewardedAd = ad;
        return provider.rewardedAd;
    }

    public static RewardedAd getRewardedAd(AdMobProvider provider) {
        return provider.rewardedAd;
    }

    @Override
    public void show() {
        activity.runOnUiThread(new ShowAdTask(this));
    }

    @Override
    public void doLoad() {
        RewardedAd.load(
                activity,
                placementId,
                new AdRequest.Builder().build(),
                new RewardedLoadCallback(this));
    }

    public static AdMobProvider getInstance(Activity activity, String appId, String placementId) {
        // Replaced on every call, even when the existing instance is returned, so later UI-thread
        // posts use the newest activity.
        AdProvider.activity = activity;
        if (instance == null)
            instance = new AdMobProvider(activity, appId, placementId);
        return instance;
    }
}
