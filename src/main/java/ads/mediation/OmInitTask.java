/*
 * Initialises OpenMediation on the UI thread with the provider's app key and rewarded video
 * preloading, then registers OmRewardedListener. The listener is set right after init starts, not
 * in the callback, so it is in place whichever way init ends.
 */
package ads.mediation;

import com.openmediation.sdk.InitConfiguration;
import com.openmediation.sdk.OmAds;

public class OmInitTask implements Runnable {
    public final OpenMediationProvider provider;
    public OmInitTask(OpenMediationProvider provider) {
        this.provider = provider;
    }
    @Override
    public void run() {
        InitConfiguration configuration = new InitConfiguration.Builder()
                .appKey(provider.appKey)
                .preloadAdTypes(OmAds.AD_TYPE.REWARDED_VIDEO)
                .build();
        OmAds.init(AdProvider.activity, configuration, new OmInitCallback(this));
        provider.registerListener();
    }
}
