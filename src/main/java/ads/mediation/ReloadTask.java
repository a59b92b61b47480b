/*
 * Runs on the UI thread after the 8000 ms retry wait. Zeroing failCount makes scheduleLoad load at
 * once, and the next failures again get quick retries.
 */
package ads.mediation;

public class ReloadTask implements Runnable {
    public final AdProvider provider;
    public ReloadTask(AdProvider provider) {
        this.provider = provider;
    }
    @Override
    public void run() {
        this.provider.failCount = 0;
        this.provider.scheduleLoad();
    }
}
