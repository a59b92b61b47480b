/*
 * Provides Audience Network rewarded video through one shared instance. Construction initialises
 * the SDK and calls scheduleLoad, which posts FacebookLoadTask, and the SDK then calls back into
 * this class. loaded tracks whether an ad is ready and rewarded tracks completion during playback.
 * Closing an ad reports the result and loads again.
 */
package ads.mediation;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;

public class FacebookProvider extends AdProvider implements S2SRewardedVideoAdListener {

    public RewardedVideoAd facebookAd = null;
    public static FacebookProvider instance;
    public FacebookProvider(Activity activity, String unitId) {
        super();
        this.unitId = unitId;
        AudienceNetworkAds.initialize(AdProvider.activity);
        // Starts loading at once; doLoad posts through the static activity, which getInstance sets
        // before construction.
        this.scheduleLoad();
    }

    public static RewardedVideoAd setFacebookAd(FacebookProvider provider, RewardedVideoAd facebookAd) {
        provider.facebookAd = facebookAd;
        return facebookAd;
    }

    public static RewardedVideoAd getFacebookAd(FacebookProvider provider) {
        return provider.facebookAd;
    }

    @Override
    public void show() {
        // With no ready ad the listener gets -1 right away instead of a show.
        if (facebookAd != null && instance.facebookAd.isAdLoaded())
            instance.facebookAd.show();
        else if (this.listener != null)
            this.listener.onClosed(-1);
    }
    @Override
    public void onAdLoaded(Ad ad) {
        // Resetting failCount means later failures again get three quick tries before the wait.
        this.loaded = true;
        this.failCount = 0;
    }
    @Override
    public void onError(Ad ad, AdError adError) {
        // Counts the failure toward the wait in scheduleLoad, then loads again.
        this.failCount += 1;
        this.scheduleLoad();
    }
    @Override
    public void onAdClicked(Ad ad) {
    }
    @Override
    public void onLoggingImpression(Ad ad) {
        // Once an impression is logged the ad is being used, so it no longer counts as ready.
        this.loaded = false;
    }
    @Override
    public void onRewardServerSuccess() {


    }
    @Override
    public void onRewardServerFailed() {

    }
    @Override
    public void onRewardedVideoClosed() {
        if (this.listener != null)
            this.listener.onClosed(this.rewarded ? 0 : -2);
        // Cleared before the next load so a reward never carries over to a later ad.
        this.rewarded = false;
        this.scheduleLoad();
    }
    @Override
    public void onRewardedVideoCompleted() {
        this.rewarded = true;
    }

    @Override
    public void doLoad() {
        activity.runOnUiThread(new FacebookLoadTask(this));
    }

    public final String networkName = "fb";

    public static FacebookProvider getInstance(Activity activity, String unitId) {
        AdProvider.activity = activity;
        if (instance == null)
            instance = new FacebookProvider(activity, unitId);
        return instance;
    }
}
