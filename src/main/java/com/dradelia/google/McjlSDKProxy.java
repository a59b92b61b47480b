/*
 * Singleton entry point that games call for SDK operations. Each method prints its own name
 * through the proxy logger, then passes its arguments unchanged to one shared McjlSdkImpl, which
 * does the work. Callbacks reach the caller only through that core object. Because every call
 * lands on the same core, login, pay, submit, bind and lifecycle calls all share its session
 * state.
 */
package com.dradelia.google;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dradelia.google.kernel.McjlSdkImpl;
import com.dradelia.google.kernel.submit.MtSubmitInfo;
import com.dradelia.google.log.CBLog;
import com.dradelia.google.log.LogFactory;
import com.dradelia.google.open.McjlCallback;
import com.dradelia.google.open.McjlInterface;
import com.dradelia.google.open.McjlPayInfo;

public class McjlSDKProxy implements McjlInterface {

    private static final String TAG = "proxy";
    /**
     * A static logger shared by every call; each method prints one line naming itself before
     * delegating.
     */
    static CBLog logger = LogFactory.getLog(TAG, true);

    /**
     * Created once with the singleton, so all operations go through this single core object.
     */
    private final McjlSdkImpl mSDKCore = new McjlSdkImpl();

    /**
     * The holder class loads on the first getInstance call, and JVM class initialization makes the
     * single instance creation thread-safe.
     */
    private static class SingletonHolder {
        private static final McjlSDKProxy INSTANCE = new McjlSDKProxy();
    }

    public static McjlSDKProxy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void sdkInit(Activity activity, String appKey, final McjlCallback callback) {
        logger.print("sdkInit called.");
        mSDKCore.sdkInit(activity, appKey, callback);
    }

    @Override
    public void sdkLogin(Activity activity, final McjlCallback callback) {
        logger.print("sdkLogin called.");
        mSDKCore.sdkLogin(activity, callback);
    }

    @Override
    public void sdkLogout(Activity activity) {
        logger.print("sdkLogout called.");
        mSDKCore.sdkLogout(activity);
    }

    @Override
    public void sdkSwitchAccount(Activity activity, final McjlCallback callback) {
        logger.print("sdkSwitchAccount called.");
        mSDKCore.sdkSwitchAccount(activity, callback);
    }

    @Override
    public void sdkPay(Activity activity, McjlPayInfo payInfo, final McjlCallback callback) {
        logger.print("sdkPay called.");
        mSDKCore.sdkPay(activity, payInfo, callback);
    }

    @Override
    public void sdkSubmitInfo(Activity activity, MtSubmitInfo submitInfo, McjlCallback callback) {
        logger.print("sdkSubmitInfo called.");
        mSDKCore.sdkSubmitInfo(activity, submitInfo, callback);
    }

    @Override
    public void sdkGameExit(Activity activity, final McjlCallback callback) {
        logger.print("sdkGameExit called.");
        mSDKCore.sdkGameExit(activity, callback);
    }

    @Override
    public String sdkGetConfig(Activity activity) {
        logger.print("sdkGetConfig called.");
        return mSDKCore.sdkGetConfig(activity);
    }

    @Override
    public void sdkBindAccount(Activity activity, String bindType, McjlCallback callback) {
        logger.print("sdkBindAccount called.");
        mSDKCore.sdkBindAccount(activity, bindType, callback);
    }

    @Override
    public void sdkOnCreate(Activity activity) {
        logger.print("sdkOnCreate called.");
        mSDKCore.sdkOnCreate(activity);
    }

    @Override
    public void sdkOnStart(Activity activity) {
        logger.print("sdkOnStart called.");
        mSDKCore.sdkOnStart(activity);
    }

    @Override
    public void sdkOnRestart(Activity activity) {
        logger.print("sdkOnRestart called.");
        mSDKCore.sdkOnRestart(activity);
    }

    @Override
    public void sdkOnResume(Activity activity) {
        logger.print("sdkOnResume called.");
        mSDKCore.sdkOnResume(activity);
    }

    @Override
    public void sdkOnPause(Activity activity) {
        logger.print("sdkOnPause called.");
        mSDKCore.sdkOnPause(activity);
    }

    @Override
    public void sdkOnStop(Activity activity) {
        logger.print("sdkOnStop called.");
        mSDKCore.sdkOnStop(activity);
    }

    @Override
    public void sdkOnDestroy(Activity activity) {
        logger.print("sdkOnDestroy called.");
        mSDKCore.sdkOnDestroy(activity);
    }

    /**
     * The requestCode is passed on as given.
     */
    @Override
    public void sdkOnActivityResult(Activity activity, final int requestCode, int resultCode, Intent data) {
        logger.print("sdkOnActivityResult called.");
        mSDKCore.sdkOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void sdkOnNewIntent(Activity activity, Intent intent) {
        // The intent is forwarded unchanged after logging.
        logger.print("sdkOnNewIntent called.");
        mSDKCore.sdkOnNewIntent(activity, intent);
    }

    @Override
    public void sdkOnConfigurationChanged(Activity activity, Configuration newConfig) {
        // Forwards newConfig as received.
        logger.print("sdkOnConfigurationChanged called.");
        mSDKCore.sdkOnConfigurationChanged(activity, newConfig);
    }

}
