/*
 * Provides OpenMediation rewarded video through one shared instance. The constructor posts
 * OmInitTask to the UI thread, and after that readiness and rewards arrive through
 * OmRewardedListener. show posts OmShowTask, and pause and resume are passed to the SDK with the
 * current activity. It overrides neither doLoad nor scheduleLoad.
 */
package ads.mediation;

import android.app.Activity;

import com.openmediation.sdk.OmAds;
import com.openmediation.sdk.video.RewardedVideoAd;

public class OpenMediationProvider extends AdProvider {

    public final String networkName = "adt";
    public static OpenMediationProvider instance;

    public OpenMediationProvider(Activity activity, String appKey, String appSecret) {
        super();
        this.appKey = appKey;
        this.appSecret = appSecret;
        AdProvider.activity.runOnUiThread(new OmInitTask(this));
    }

    @Override
    public void show() {
        activity.runOnUiThread(new OmShowTask(this));
    }

    @Override
    public void onPause() {
        OmAds.onPause(activity);
    }

    @Override
    public void onResume() {
        OmAds.onResume(activity);
    }

    /**
     * Called by OmInitTask after init starts; each call sets a new listener object on the static
     * RewardedVideoAd.
     */
    public void registerListener() {
        RewardedVideoAd.setAdListener(new OmRewardedListener(this));
    }

    public static OpenMediationProvider getInstance(Activity activity, String appKey, String appSecret) {
        AdProvider.activity = activity;
        if (instance == null)
            instance = new OpenMediationProvider(activity, appKey, appSecret);
        return instance;
    }
}
