/*
 * Starts the SDK once per app process: it sets up logging and helper libraries, opens the session
 * store, loads the SDK and platform configuration, then fetches the Google advertising ID in the
 * background and starts Adjust attribution. The two configuration objects are static, so other
 * code reads them through the getters. Those getters only return values after onCreate has run.
 * onCreate must build sdkConfig before initAdjust, because initAdjust reads the Adjust token and
 * sandbox flag from it.
 */
package com.dradelia.google;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.dradelia.google.kernel.SdkSessionStore;
import com.dradelia.google.kernel.config.PlatformConfig;
import com.dradelia.google.kernel.config.SdkConfig;
import com.dradelia.google.utils.SDCardUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class McjlAppProxy extends Application {

    /**
     * Set once in onCreate; null until Application.onCreate has run.
     */
    private static SdkConfig sdkConfig;
    private static PlatformConfig platformConfig;
    private static final boolean DEBUG_SWITCH = true;

    public static SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public static PlatformConfig getPlatformConfig() {
        return platformConfig;
    }

    /**
     * Reads the debugSwitch property from MT_Debug.ini under the SD card path, and only the value
     * "1" counts as on. A missing key makes getProperty return null, and "1".equals(null) is
     * false. Read errors are printed and leave the mode at "0".
     */
    public static boolean getDebugConfig() {
        String mMode = "0";
        if (!TextUtils.isEmpty(SDCardUtils.getSDCardPath())) {
            // The file name is appended with no separator, so the path from getSDCardPath is
            // expected to end with one.
            String mFile = SDCardUtils.getSDCardPath() + "MT_Debug.ini";
            try {
                File f = new File(mFile);
                if (f.exists()) {
                    try (FileInputStream fis = new FileInputStream(f)) {
                        Properties properties = new Properties();
                        properties.load(fis);
                        mMode = properties.getProperty("debugSwitch");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean fileSwitch = "1".equals(mMode);
        // the debug switch overrides the value read from the file
        return DEBUG_SWITCH || fileSwitch;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The framework goes first so that utils, xutils and logging are ready before the session
        // store and configs use them; getDebugConfig is evaluated, and the file read, separately
        // for each call.
        McjlFramework.globalReady(this, getDebugConfig());
        SdkSessionStore.setDebug(getDebugConfig());
        SdkSessionStore.init();

        // Both configs must exist before initAdjust, which reads the token and sandbox flag from
        // sdkConfig.
        sdkConfig = SdkConfig.create(this);
        platformConfig = PlatformConfig.create(this);

        // The lookup itself runs on a background task, so this catch only covers scheduling it.
        try {
            getGoogleAdvertisingID(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initAdjust();
    }

    private void initAdjust() {
        String appToken = sdkConfig.getAdjustToken();
        // The sandbox flag from the config picks Adjust's sandbox environment; otherwise
        // production is used.
        String environment = sdkConfig.isSandbox() ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        Adjust.onCreate(new AdjustConfig(this, appToken, environment));
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    /**
     * Forwards only resume and pause to Adjust, so it can track sessions across every activity;
     * the other callbacks do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Skipped when the session store already holds an ID. Otherwise the ID is queried in
     * doInBackground and stored in onPostExecute.
     */
    private static void getGoogleAdvertisingID(final Context context) {
        if (TextUtils.isEmpty(SdkSessionStore.getAdvertisingId())) {
            AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return loadAdvertisingId(params);
                }

                @Override
                protected void onPostExecute(String aaid) {
                    saveAdvertisingId(aaid);
                }

                protected String loadAdvertisingId(Void... params) {
                    AdvertisingIdClient.Info adInfo = null;
                    String aaid = null;
                    try {
                        // A missing or repairable Play Services install, or an IO error, leaves
                        // adInfo null, so the task returns null.
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
                        e.printStackTrace();
                    }
                    if (adInfo != null) {
                        try {
                            aaid = adInfo.getId();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    return aaid;
                }

                protected void saveAdvertisingId(String aaid) {
                    // A null or empty ID is not stored, which leaves the store empty so the next
                    // launch tries again.
                    if (!TextUtils.isEmpty(aaid)) {
                        SdkSessionStore.setAdvertisingId(aaid);
                    }
                }
            };
            asyncTask.execute();
        }
    }
}
