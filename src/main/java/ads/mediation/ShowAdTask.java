/*
 * Shows the stored AdMob rewarded ad on the UI thread. FullScreenCallback handles dismissal and
 * failure, and UserRewardListener handles the reward. With no ad stored, the listener gets -1
 * right away.
 */
package ads.mediation;

public class ShowAdTask implements Runnable {
    public final AdMobProvider provider;
    public ShowAdTask(AdMobProvider provider) {
        this.provider = provider;
    }
    @Override
    public void run() {
        if (AdMobProvider.getRewardedAd(provider) != null) {
            // Attached before show so no full-screen event for this showing is missed.
            AdMobProvider.getRewardedAd(provider).setFullScreenContentCallback(new FullScreenCallback(this));
            AdMobProvider.getRewardedAd(provider).show(AdProvider.activity, new UserRewardListener(this));
        }
        else {
            if (provider.listener != null)
                provider.listener.onClosed(-1);
        }
    }
}
