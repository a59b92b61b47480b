/*
 * Shows the MAX ad on the UI thread when onAdLoaded has marked it ready; otherwise it reports -1
 * to the listener straight away and shows nothing.
 */
package ads.mediation;

public class MaxShowTask implements Runnable {
    public final MaxProvider provider;
    public MaxShowTask(MaxProvider provider) {
        this.provider = provider;
    }
    @Override
    public void run() {
        if (provider.loaded) {
            MaxProvider.getMaxAd(provider).showAd();
        }
        else {
            if (provider.listener != null)
                provider.listener.onClosed(-1);
        }
    }
}
