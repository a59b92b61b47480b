/*
 * Provides AppLovin MAX rewarded ads through getInstance. The constructor selects MAX mediation
 * and initialises the SDK. AppLovinInitListener then creates maxAd, registers the shared instance
 * as listener and triggers the first load. A successful load sets loaded and resets failCount, a
 * failed load counts up and retries through scheduleLoad, and hiding an ad reports 0 or -2 before
 * loading the next one.
 */
package ads.mediation;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

public class MaxProvider extends AdProvider implements MaxRewardedAdListener {

    /**
     * Null until SDK init completes, so doLoad and MaxShowTask depend on AppLovinInitListener
     * having run first.
     */
    public MaxRewardedAd maxAd;
    public final String networkName = "upads max";
    public static MaxProvider instance;

    public MaxProvider(Activity activity, String slotId, String zoneId) {
        super();
        this.slotId = slotId;
        this.zoneId = zoneId;
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(activity, new AppLovinInitListener(this, activity));
    }

    public static MaxRewardedAd setMaxAd(MaxProvider provider, MaxRewardedAd ad) {
        provider.maxAd = ad;
        return provider.maxAd;
    }

    public static MaxRewardedAd getMaxAd(MaxProvider provider) {
        return provider.maxAd;
    }

    /**
     * Returns the static instance without getInstance's side effects of replacing the activity or
     * constructing.
     */
    public static MaxProvider peekInstance() {
        return instance;
    }

    public void show() {
        activity.runOnUiThread(new MaxShowTask(this));
    }

    public void onAdLoaded(MaxAd maxAd) {
        this.loaded = true;
        this.failCount = 0;
    }

    public void onAdDisplayed(MaxAd maxAd) {
        this.loaded = false;
    }

    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // A display failure does not raise failCount, so the reload runs at once unless earlier
        // load failures already pushed it past two.
        this.loaded = false;
        this.scheduleLoad();
    }

    public void onAdHidden(MaxAd maxAd) {
        this.loaded = false;
        if (this.listener != null)
            this.listener.onClosed(this.rewarded ? 0 : -2);
        this.rewarded = false;
        this.scheduleLoad();
    }

    public void onAdLoadFailed(String adUnitId, MaxError error) {
        this.loaded = false;
        // After the third failure in a row failCount is 3, so scheduleLoad waits 8000 ms instead
        // of loading at once.
        this.failCount += 1;
        this.scheduleLoad();
    }

    public void onAdClicked(MaxAd maxAd) {
    }

    public void onRewardedVideoStarted(MaxAd maxAd) {
    }

    public void onRewardedVideoCompleted(MaxAd maxAd) {
    }

    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        // onAdHidden reads this flag to choose 0 over -2.
        this.rewarded = true;
    }

    public void doLoad() {
        this.maxAd.loadAd();
    }

    public static MaxProvider getInstance(Activity activity, String slotId, String zoneId) {
        AdProvider.activity = activity;
        if (instance == null)
            instance = new MaxProvider(activity, slotId, zoneId);
        return instance;
    }
}
