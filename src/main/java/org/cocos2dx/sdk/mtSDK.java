package org.cocos2dx.sdk;

import android.app.Activity;
import android.util.Log;

import com.dradelia.google.McjlSDKProxy;
import com.dradelia.google.R;
import com.dradelia.google.open.McjlCallback;

/**
 * Single instance that starts the McjlSDK with the app key from the string resources.
 */
public class mtSDK {
    private static final String TAG = "mtSDK";
    private static mtSDK sInstance = null;

    public static mtSDK getInstance() {
        if (sInstance == null) {
            sInstance = new mtSDK();
        }
        return sInstance;
    }

    /**
     * The init result is only logged.
     */
    public void init(Activity activity) {
        McjlSDKProxy.getInstance().sdkInit(activity, activity.getString(R.string.mt_app_key), new McjlCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "init success: " + result);
            }

            @Override
            public void onFail(int code, String msg) {
                Log.e(TAG, "init fail: " + code + " " + msg);
            }
        });
    }
}
