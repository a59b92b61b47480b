/*
 * Implements the SDK's public interface. Each call checks its arguments and throws
 * RuntimeException on null, stores the game's callback in the CallbackDispatcher, and checks the
 * static initialized and logged-in flags. It then runs a network check and hands the work to the
 * account manager, payment flow, submit manager or exit dialog. Outcomes, including the early
 * failures found here, are posted as result events on the Bus; the dispatcher delivers them to the
 * callback and also sets the two flags. The context, current activity, account manager and flags
 * are static, so every instance shares them.
 */
package com.dradelia.google.kernel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.dradelia.google.McjlAppProxy;
import com.dradelia.google.McjlConstants;
import com.dradelia.google.kernel.account.GoogleLoginManager;
import com.dradelia.google.kernel.facebook.FacebookLogin;
import com.dradelia.google.kernel.google.GamesSignInManager;
import com.dradelia.google.kernel.dialog.ExitDialog;
import com.dradelia.google.kernel.flow.InitController;
import com.dradelia.google.kernel.flow.NetworkGuard;
import com.dradelia.google.kernel.flow.PaymentFlow;
import com.dradelia.google.kernel.result.ActivityResultEvent;
import com.dradelia.google.kernel.result.BindResult;
import com.dradelia.google.kernel.result.ExitEvent;
import com.dradelia.google.kernel.result.InitResult;
import com.dradelia.google.kernel.result.LoginResult2;
import com.dradelia.google.kernel.result.PayResult;
import com.dradelia.google.kernel.result.SubmitEvent;
import com.dradelia.google.kernel.result.SwitchResult;
import com.dradelia.google.kernel.submit.MtSubmitInfo;
import com.dradelia.google.kernel.submit.SubmitManager;
import com.dradelia.google.kernel.payment.SessionTracker;
import com.dradelia.google.log.CBLog;
import com.dradelia.google.log.LogFactory;
import com.dradelia.google.open.McjlCallback;
import com.dradelia.google.open.McjlInterface;
import com.dradelia.google.open.McjlPayInfo;
import com.dradelia.google.permission.PermissionUtils;
import com.dradelia.google.xbus.Bus;

import java.util.List;

public class McjlSdkImpl implements McjlInterface {
    /**
     * Public and static so that the dispatcher and the other classes log through the same logger.
     */
    public static CBLog log = LogFactory.getLog("MT", true);
    private static final String TAG = "MT";

    /**
     * Both fields are set only by sdkInit and stay null until then. The lifecycle methods never
     * update currentActivity, so it stays the activity passed to sdkInit.
     */
    private static Context appContext;
    private static Activity currentActivity;

    /**
     * The dispatcher writes these flags when success results arrive. The synchronized static
     * accessors lock on the class, so a write on one thread is seen by reads on another.
     */
    private static boolean sdkInitialized = false;
    private static boolean sdkLoggedIn = false;

    SessionTracker sessionTracker;
    private boolean pendingFlag = false;

    private InitController initFlow;
    private PaymentFlow payFlow;

    /**
     * Constructing an instance registers a dispatcher on the Bus at once, before sdkInit, so
     * results posted by any call already have a receiver.
     */
    private CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this).register();
    /**
     * Static and created in sdkInit. Login, logout, switch, bind and bindAllAccounts all
     * dereference it.
     */
    private static GoogleLoginManager accountManager;

    public static synchronized boolean isSdkInitialized() {
        return sdkInitialized;
    }

    public static synchronized void setSdkInitialized(boolean sdkInitialized) {
        McjlSdkImpl.sdkInitialized = sdkInitialized;
    }

    public static synchronized boolean isSdkLoggedIn() {
        return sdkLoggedIn;
    }

    public static synchronized void setSdkLoggedIn(boolean sdkLoggedIn) {
        McjlSdkImpl.sdkLoggedIn = sdkLoggedIn;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Needs sdkInit first; before that accountManager is null and this throws
     * NullPointerException. BIND_ALL goes through the same path as the bind type given to
     * sdkBindAccount.
     */
    public static void bindAllAccounts() {
        accountManager.bind(currentActivity, McjlConstants.BIND_ALL);
    }

    /*** implement interface methods ***/
    @Override
    public void sdkInit(final Activity activity, String appKey, McjlCallback callback) {
        log.print("sdkInit called.");
        // An empty appKey is rejected the same way as a null one.
        if (null == activity || TextUtils.isEmpty(appKey) || null == callback) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkInit api.");
        }
        // Static state is set before the network check so that later steps and other classes can
        // read the context and activity. A second sdkInit call replaces the account manager and
        // the session tracker.
        appContext = activity.getApplication();
        currentActivity = activity;
        accountManager = new GoogleLoginManager(activity.getApplication());
        sessionTracker = new SessionTracker(activity);
        // The callback is stored before any event can be posted, so even the network failure below
        // reaches it.
        callbackDispatcher.setInitCallback(callback);
        SdkSessionStore.setAppKey(appKey);
        // Drops any account left from an earlier session on every init.
        SdkSessionStore.clearCurrentAccount();

        // init flow: network check → permissions → core init
        NetworkGuard.checkNetwork(activity, new NetworkGuard.NetworkCallback() {
            @Override
            public void onNetworkOk() {
                requestPermissionsThenInit(activity);
            }

            @Override
            public void onNetworkError() {
                // In every API of this class, 10002 marks a network failure. Here the init
                // callback receives onFail and the initialized flag stays false.
                Bus.getDefault().post(InitResult.ofFailure(10002, "network error. please check."));
            }
        });
    }

    private void requestPermissionsThenInit(final Activity activity) {
        // Both the granted branch and the denied branch go on to initSdkCore, so refusing either
        // permission group does not stop init.
        PermissionUtils.permission(Manifest.permission_group.STORAGE, Manifest.permission_group.PHONE)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        initSdkCore(activity);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        initSdkCore(activity);
                    }
                }).request();
    }

    private void initSdkCore(final Activity activity) {
        // Created once and reused by later init attempts.
        if (initFlow == null) {
            initFlow = new InitController();
        }
        initFlow.start(activity, new InitController.InitCallback2() {
            @Override
            public void onResult(String initMsg) {
                // Play Games and billing are started before the success event is posted.
                GamesSignInManager.getInstance().initClient(activity.getApplicationContext());
                sessionTracker.startBilling(activity);
                Bus.getDefault().post(InitResult.ofSuccess(initMsg));

                String adjustToken = McjlAppProxy.getSdkConfig().getAdjustToken();
                // Adjust stays enabled only if a token is configured and the flag was already
                // true. For example, token "t" with the flag false leaves it false, and an empty
                // token turns a true flag false. The store flag starts false, so it must be set
                // true before this point to survive.
                if (TextUtils.isEmpty(adjustToken) || !SdkSessionStore.isAdjustEnabled()) {
                    SdkSessionStore.setAdjustEnabled(false);
                } else {
                    SdkSessionStore.setAdjustEnabled(true);
                }
            }
        });
    }

    @Override
    public void sdkLogin(final Activity activity, McjlCallback callback) {
        log.print("sdkLogin called.");
        if (null == activity || null == callback) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkLogin api.");
        }
        // Stored before the checks so that the 10005 and 10002 failures posted below reach it.
        // Code 10005 is used here for not initialized, and elsewhere for not logged in and for a
        // cancelled exit.
        callbackDispatcher.setLoginCallback(callback);
        if (!isSdkInitialized()) {
            Bus.getDefault().post(LoginResult2.ofFailure(10005, "sdk not initial."));
            return;
        }
        NetworkGuard.checkNetwork(activity, new NetworkGuard.NetworkCallback() {
            @Override
            public void onNetworkOk() {
                // The dispatcher answers the stored callback only when a LoginResult2 is posted,
                // and it sets the logged-in flag on success.
                accountManager.login(activity);
            }

            @Override
            public void onNetworkError() {
                Bus.getDefault().post(LoginResult2.ofFailure(10002, "network error. please check."));
            }
        });
    }

    @Override
    public void sdkLogout(Activity activity) {
        log.print("sdkLogout called.");
        if (null == activity) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkLogout api.");
        }
        // Drops the in-memory account first. accountManager is null before sdkInit, so the next
        // line needs init. This call leaves the logged-in flag as it is, so pay and bind stay
        // allowed.
        SdkSessionStore.clearCurrentAccount();
        // Clears the account and signs out of Facebook and Google Play Games. No callback is
        // registered by this call.
        accountManager.logout(activity);
    }

    @Override
    public void sdkSwitchAccount(final Activity activity, McjlCallback callback) {
        log.print("sdkSwitchAccount called.");
        if (null == activity || null == callback) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkSwitchAccount api.");
        }
        // Follows the same early-failure pattern as login, using SwitchResult.
        callbackDispatcher.setSwitchCallback(callback);
        if (!isSdkInitialized()) {
            Bus.getDefault().post(SwitchResult.ofFailure(10005, "sdk not initial."));
            return;
        }
        NetworkGuard.checkNetwork(activity, new NetworkGuard.NetworkCallback() {
            @Override
            public void onNetworkOk() {
                // A switch opens the login dialog in switch mode; the caller hears the outcome
                // through a SwitchResult.
                accountManager.switchAccount(activity);
            }

            @Override
            public void onNetworkError() {
                Bus.getDefault().post(SwitchResult.ofFailure(10002, "network error. please check."));
            }
        });
    }

    @Override
    public void sdkPay(final Activity activity, final McjlPayInfo payInfo, McjlCallback callback) {
        log.print("sdkPay called.");
        if (null == activity || null == payInfo || null == callback) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkPay api.");
        }
        callbackDispatcher.setPayCallback(callback);
        if (!isSdkInitialized()) {
            Bus.getDefault().post(PayResult.ofFailure(10005, "sdk not initial."));
            return;
        }
        // Payment needs both flags. Both refusals use 10005 and differ only in the message.
        if (!isSdkLoggedIn()) {
            Bus.getDefault().post(PayResult.ofFailure(10005, "sdk not login."));
            return;
        }

        NetworkGuard.checkNetwork(activity, new NetworkGuard.NetworkCallback() {
            @Override
            public void onNetworkOk() {
                startPayFlow(activity, payInfo);
            }

            @Override
            public void onNetworkError() {
                Bus.getDefault().post(PayResult.ofFailure(10002, "network error. please check."));
            }
        });
    }

    private void startPayFlow(final Activity activity, final McjlPayInfo payInfo) {
        if (payFlow == null) {
            // Created once and reused. PaymentFlow decides whether and when onPayConfirmed is
            // called.
            payFlow = new PaymentFlow();
        }
        payFlow.start(activity, payInfo, new PaymentFlow.PaymentCallback() {
            @Override
            public void onPayConfirmed(McjlPayInfo info) {
                // The stored pay callback fires only when a PayResult is posted afterwards.
                // Confirming in the flow does not by itself answer it.
                sessionTracker.pay(activity, info);
            }
        });
    }

    @Override
    public void sdkSubmitInfo(Activity activity, MtSubmitInfo mtSubmitInfo, McjlCallback callback) {
        log.print("sdkSubmitInfo called.");
        // The callback is not checked. With a null callback, the early failures below are still
        // posted but the dispatcher only logs them.
        if (null == activity || null == mtSubmitInfo) {
            throw new RuntimeException("sdk exception. param contain null, please check sdkSubmitInfo api.");
        }
        callbackDispatcher.setSubmitCallback(callback);
        if (!isSdkInitialized()) {
            Bus.getDefault().post(SubmitEvent.ofFailure(10005, "sdk not initial."));
            return;
        }
        if (!isSdkLoggedIn()) {
            Bus.getDefault().post(SubmitEvent.ofFailure(10005, "sdk not login."));
            return;
        }
        // Unlike the other APIs, this call runs no network check. The callback fires only when a
        // SubmitEvent is posted.
        SubmitManager.getInstance().submit(mtSubmitInfo);
    }

    @Override
    public void sdkGameExit(final Activity activity, McjlCallback callback) {
        log.print("sdkGameExit called.");
        if (null == activity || null == callback) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkGameExit api.");
        }
        // Exit checks neither flag, so it works before init.
        callbackDispatcher.setExitCallback(callback);
        ExitDialog.showExitDialog(activity, new ExitDialog.ExitListener() {
            @Override
            public void onContinue() {
                // Staying in the game is reported as onFail with 10005, and the dispatcher stays
                // registered.
                Bus.getDefault().post(ExitEvent.ofFailure(10005, "user cancel."));
            }

            @Override
            public void onExit() {
                // A success makes the dispatcher unregister and drop every callback. Callbacks
                // stored by later calls on this instance are then never answered.
                Bus.getDefault().post(ExitEvent.defaultSuccess());
            }
        });
    }

    @Override
    public String sdkGetConfig(Activity activity) {
        log.print("sdkGetConfig called.");
        if (null == activity) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkGetConfig api.");
        }
        // The activity is only checked for null. The returned text is whatever the config's
        // toString produces.
        return McjlAppProxy.getSdkConfig().toString();
    }

    @Override
    public void sdkBindAccount(final Activity activity, final String bindType, McjlCallback callback) {
        log.print("sdkBindAccount called.");
        // An empty bindType is rejected like a null one.
        if (null == activity || null == callback || TextUtils.isEmpty(bindType)) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkBindAccount api.");
        }

        callbackDispatcher.setBindCallback(callback);
        if (!isSdkInitialized()) {
            Bus.getDefault().post(BindResult.ofFailure(10005, "sdk not initial."));
            return;
        }
        if (!isSdkLoggedIn()) {
            Bus.getDefault().post(BindResult.ofFailure(10005, "sdk not login."));
            return;
        }
        NetworkGuard.checkNetwork(activity, new NetworkGuard.NetworkCallback() {
            @Override
            public void onNetworkOk() {
                // bindType is passed through unchanged.
                accountManager.bind(activity, bindType);
            }

            @Override
            public void onNetworkError() {
                Bus.getDefault().post(BindResult.ofFailure(10002, "network error. please check."));
            }
        });
    }

    @Override
    public void sdkOnCreate(Activity activity) {
        log.print("sdkOnCreate called.");
        // Apart from onDestroy and onActivityResult, the lifecycle hooks only log and check the
        // activity.
        if (null == activity) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnCreate api.");
        }
    }

    @Override
    public void sdkOnStart(Activity activity) {
        log.print("sdkOnStart called.");
        if (null == activity) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnStart api.");
        }
    }

    @Override
    public void sdkOnRestart(Activity activity) {
        log.print("sdkOnRestart called.");
        if (null == activity) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnRestart api.");
        }
    }

    @Override
    public void sdkOnResume(Activity activity) {
        log.print("sdkOnResume called.");
        if (null == activity) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnResume api.");
        }
    }

    @Override
    public void sdkOnPause(Activity activity) {
        log.print("sdkOnPause called.");
        if (null == activity) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnPause api.");
        }
    }

    @Override
    public void sdkOnStop(Activity activity) {
        log.print("sdkOnStop called.");
        if (null == activity) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnStop api.");
        }
    }

    @Override
    public void sdkOnDestroy(Activity activity) {
        log.print("sdkOnDestroy called.");
        if (null == activity) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnDestroy api.");
        }

        // sessionTracker is null when sdkInit was never called, so billing is torn down only if a
        // tracker was created. Facebook profile tracking is stopped either way.
        if (sessionTracker != null) {
            sessionTracker.destroyBilling();
        }
        FacebookLogin.getInstance().stopProfileTracking();
    }

    @Override
    public void sdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log.print("sdkOnActivityResult called.");
        if (null == activity) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnActivityResult api.");
        }
        // Facebook and Play Games handle the result before the ActivityResultEvent is posted to
        // other Bus listeners.
        FacebookLogin.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        GamesSignInManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        Bus.getDefault().post(new ActivityResultEvent(requestCode,
                resultCode, data, activity));
    }

    @Override
    public void sdkOnNewIntent(Activity activity, Intent intent) {
        log.print("sdkOnNewIntent called.");
        if (null == activity) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnNewIntent api.");
        }
    }

    @Override
    public void sdkOnConfigurationChanged(Activity activity, Configuration newConfig) {
        log.print("sdkOnConfigurationChanged called.");
        if (null == activity) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnConfigurationChanged api.");
        }
    }
}
