package ads.mediation;

import android.app.Activity;

import com.up.ads.UpAdsListener;

import java.util.Timer;

public abstract class AdProvider {

    /**
     * Shared by every provider; getInstance sets it before any constructor reads it.
     */
    public static Activity activity;
    public UpAdsListener listener;

    public final String tag = "AdBase";
    public boolean loaded = false;
    public int failCount = 0;

    public abstract void show();
    public void setListener(UpAdsListener listener) {
        this.listener = listener;
    }

    public boolean rewarded = false;

    public String unitId = "";

    public String appId = "";
    public String placementId = "";

    public String appKey = "";
    public String appSecret = "";

    public String slotId = "";
    public String zoneId = "";

    public Boolean getLoaded() {
        return loaded;
    }

    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * Example: loads run back to back at failCount 0, 1 and 2; at 3 there is one 8000 ms wait,
     * then ReloadTask, which RetryTask posts, resets the count.
     */
    public void scheduleLoad() {
        // after more than two failed loads, wait before trying again
        if (failCount <= 2) {
            doLoad();
        }
        else {
            // Each wait starts its own one-shot Timer thread.
            new Timer().schedule(new RetryTask(this), 8000);
        }
    }

    public void doLoad() {

    }

    public void reloadOnUiThread() {
        activity.runOnUiThread(new ReloadTask(this));
    }
}
