/*
 * On the UI thread, shows an OpenMediation rewarded video under the scene name "scene" if the SDK
 * reports one ready when run; otherwise the listener gets -1 right away.
 */
package ads.mediation;

import com.openmediation.sdk.video.RewardedVideoAd;

public class OmShowTask implements Runnable {
    public final OpenMediationProvider provider;
    public OmShowTask(OpenMediationProvider provider) {
        this.provider = provider;
    }
    @Override
    public void run() {
        if (RewardedVideoAd.isReady()) {
            RewardedVideoAd.showAd("scene");
        }
        else {
            if (provider.listener != null)
                provider.listener.onClosed(-1);
        }
    }
}
