/*
 * Declares the SDK entry points the game calls. Login, logout, account switch, pay, role submit,
 * exit and account binding act on the game's Activity; all of these except logout answer through a
 * McjlCallback. The config read returns its text directly, and the lifecycle relays hand the host
 * activity's own events to the SDK.
 */
package com.dradelia.google.open;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dradelia.google.kernel.submit.MtSubmitInfo;

/**
 * The SDK's public API: the game calls these through McjlSDKProxy, and McjlSdkImpl does the work.
 */
public interface McjlInterface {

    /**
     * The appKey passed here is the only key argument in this interface; no later call takes one.
     */
    void sdkInit(Activity activity, String appKey, McjlCallback callback);

    void sdkLogin(Activity activity, McjlCallback callback);

    /**
     * Takes no callback, so the game gets no answer from this call itself.
     */
    void sdkLogout(Activity activity);

    void sdkSwitchAccount(Activity activity, McjlCallback callback);

    void sdkPay(Activity activity, McjlPayInfo payInfo, McjlCallback callback);

    void sdkSubmitInfo(Activity activity, MtSubmitInfo submitInfo, McjlCallback callback);

    void sdkGameExit(Activity activity, McjlCallback callback);

    /**
     * Synchronous: the config text is the return value, not a callback result.
     */
    String sdkGetConfig(Activity activity);

    void sdkBindAccount(Activity activity, String bindType, McjlCallback callback);

    /**
     * Lifecycle relays from the host activity.
     */
    void sdkOnCreate(Activity activity);

    void sdkOnStart(Activity activity);

    void sdkOnRestart(Activity activity);

    void sdkOnResume(Activity activity);

    void sdkOnPause(Activity activity);

    void sdkOnStop(Activity activity);

    void sdkOnDestroy(Activity activity);

    void sdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void sdkOnNewIntent(Activity activity, Intent intent);

    void sdkOnConfigurationChanged(Activity activity, Configuration newConfig);
}
