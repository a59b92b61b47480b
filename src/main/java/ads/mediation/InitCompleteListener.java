/*
 * Starts the AdMob provider's first load once Mobile Ads initialisation finishes, reaching the
 * provider through the init task; failCount is still 0, so the load runs at once.
 */
package ads.mediation;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class InitCompleteListener implements OnInitializationCompleteListener {
    public final MobileAdsInitTask initTask;
    public InitCompleteListener(MobileAdsInitTask initTask) {
        this.initTask = initTask;
    }
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        initTask.provider.scheduleLoad();
    }
}
