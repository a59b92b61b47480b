/*
 * Runs once the AppLovin SDK is ready: it creates the MAX rewarded ad for the provider's zone id,
 * routes its events to the shared MaxProvider, and starts the first load.
 */
package ads.mediation;

import android.app.Activity;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    public final Activity activity;
    public final MaxProvider provider;
    public AppLovinInitListener(MaxProvider provider, Activity activity) {
        this.provider = provider;
        this.activity = activity;
    }
    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        MaxProvider.setMaxAd(provider, MaxRewardedAd.getInstance(provider.zoneId, activity));
        MaxProvider.getMaxAd(provider).setListener(MaxProvider.peekInstance());
        // Must come after setMaxAd, because doLoad calls loadAd on maxAd.
        provider.scheduleLoad();
    }
}
