/*
 * Timer task that fires on the Timer thread after scheduleLoad's wait and hands the reload back to
 * the UI thread through reloadOnUiThread.
 */
package ads.mediation;

import java.util.TimerTask;

public class RetryTask extends TimerTask {
    public final AdProvider provider;
    public RetryTask(AdProvider provider) {
        this.provider = provider;
    }
    @Override
    public void run() {
        provider.reloadOnUiThread();
    }
}
