/*
 * Sets the Google Mobile Ads request configuration and initialises the SDK on the UI thread. When
 * init completes, InitCompleteListener starts the provider's first load.
 */
package ads.mediation;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MobileAdsInitTask implements Runnable {
    public final AdMobProvider provider;
    public MobileAdsInitTask(AdMobProvider provider) {
        this.provider = provider;
    }
    @Override
    public void run() {
        List<String> testDeviceIds = new ArrayList<>();
        // Registers one id in the test device list.
        testDeviceIds.add("YOUR_TEST_DEVICE_ID");

        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();
        // The configuration is set before initialize, so it is in place for the first load
        // request.
        MobileAds.setRequestConfiguration(requestConfiguration);

        MobileAds.initialize(
                AdProvider.activity,
                new InitCompleteListener(this));
    }
}
