/*
 * Maps OpenMediation rewarded video events onto the provider's shared flags. An availability
 * change sets loaded, a reward sets rewarded, and closing reports the outcome and clears rewarded.
 * Nothing here requests a reload; loading is left to the preloading set up in OmInitTask.
 */
package ads.mediation;

import com.openmediation.sdk.utils.model.Scene;
import com.openmediation.sdk.video.RewardedVideoListener;

public class OmRewardedListener implements RewardedVideoListener {
    public final OpenMediationProvider provider;
    public OmRewardedListener(OpenMediationProvider provider) {
        this.provider = provider;
    }
    @Override
    public void onRewardedVideoAdShowed(Scene scene) {
    }
    @Override
    public void onRewardedVideoAdShowFailed(Scene scene, com.openmediation.sdk.utils.error.Error error) {
    }
    @Override
    public void onRewardedVideoAdClicked(Scene scene) {
    }
    @Override
    public void onRewardedVideoAdStarted(Scene scene) {
    }
    @Override
    public void onRewardedVideoAdEnded(Scene scene) {
    }
    @Override
    public void onRewardedVideoAdRewarded(Scene scene) {
        provider.rewarded = true;
    }
    @Override
    public void onRewardedVideoAdClosed(Scene scene) {
        if (provider.listener != null)
            provider.listener.onClosed(provider.rewarded ? 0 : -2);
        provider.rewarded = false;
    }
    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        // loaded mirrors the latest availability value.
        if (available)
            provider.loaded = true;
        else
            provider.loaded = false;
    }
}
