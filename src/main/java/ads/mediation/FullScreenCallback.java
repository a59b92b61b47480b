/*
 * Handles AdMob full-screen events for one showing. Each event drops the stored ad and clears
 * loaded. Dismissal reports 0 or -2 and starts a new load, while a failure to show loads again
 * without calling the listener.
 */
package ads.mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenCallback extends FullScreenContentCallback {
    public final ShowAdTask showTask;
    public FullScreenCallback(ShowAdTask showTask) {
        this.showTask = showTask;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
        AdMobProvider.setRewardedAd(showTask.provider, null);
        showTask.provider.loaded = false;
        if (showTask.provider.listener != null)
            showTask.provider.listener.onClosed(showTask.provider.rewarded ? 0 : -2);
        showTask.provider.rewarded = false;
        showTask.provider.scheduleLoad();
    }
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdMobProvider.setRewardedAd(showTask.provider, null);
        showTask.provider.loaded = false;
        showTask.provider.scheduleLoad();
    }
    @Override
    public void onAdShowedFullScreenContent() {
        // Clearing the ad here too means a second show call while this ad is on screen finds no
        // ad, and ShowAdTask sends -1.
        AdMobProvider.setRewardedAd(showTask.provider, null);
        showTask.provider.loaded = false;
    }
}
