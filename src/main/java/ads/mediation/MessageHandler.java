package ads.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.up.ads.UpAds;

/**
 * Runs on the background looper UpAds.initHandler starts; ConfigFetchTask sends it message 1
 * when the config fetch ends.
 */
public class MessageHandler extends Handler {
    public MessageHandler(Looper looper) {
        super(looper);
    }
    @Override
    public void handleMessage(Message msg) {
        // The fetch is over, so the ad network can be picked from the settings it left.
        if (msg.what == 1) {
            UpAds.triggerAdLoad(UpAds.getInstance());
        }
    }
}
