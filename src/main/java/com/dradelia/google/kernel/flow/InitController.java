/*
 * Runs SDK start-up: it may show a splash dialog, posts a device-info request, and turns the reply
 * into a callback message or a failure event on the bus. The static started flag blocks any
 * further start until setStarted(false) is called, and the static firstRun flag limits the splash
 * to the first start in the process. A successful reply goes through handleResponse. That method
 * either lets the splash's dismiss listener parse the reply or parses it at once, and the result
 * then passes through handleConfig and handleUpdate to finish. Network errors are retried with
 * growing delays, while server-declared failures are reported at once.
 */
package com.dradelia.google.kernel.flow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dradelia.google.McjlAppProxy;
import com.dradelia.google.api.ApiResponse;
import com.dradelia.google.api.exception.ApiFailException;
import com.dradelia.google.api.request.DeviceInfoRequest;
import com.dradelia.google.kernel.SdkSessionStore;
import com.dradelia.google.kernel.dialog.ActionDialogs;
import com.dradelia.google.kernel.dialog.SplashDialog;
import com.dradelia.google.kernel.dialog.UpdateUtils;
import com.dradelia.google.kernel.facebook.FacebookLogin;
import com.dradelia.google.kernel.result.InitResult;
import com.dradelia.google.xbus.Bus;
import com.dradelia.google.xutils.common.Callback;
import com.dradelia.google.xutils.x;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Init/Bootstrap control flow — handles splash dialog, fetch init data, retry, and update triggers.
 */
public class InitController {

    /**
     * Number of extra attempts after a non-server error: with 2, the request is sent at most three
     * times, and the third such error posts code 10002.
     */
    private static final int MAX_RETRIES = 2;
    /**
     * Minimum time the splash stays up, measured from lastShowTime to the moment the reply is
     * handled.
     */
    private static final int MIN_DISPLAY_MS = 1500;
    /**
     * Static, like the two flags below, so it is shared by every instance and outlives any single
     * controller.
     */
    private static long lastShowTime = 0L;
    private static boolean firstRun = true;
    private static boolean started = false;

    private Activity activity;
    private InitCallback2 callback;
    private int retryCount = 0;
    /**
     * Retries and delayed splash dismissal are posted to the main thread through this handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private SplashDialog loadingDialog;
    /**
     * Held so the splash's dismiss listener can parse it; it stays null until a request succeeds,
     * so closing the splash earlier parses nothing.
     */
    private ApiResponse response;

    public interface InitCallback2 {
        void onResult(String msg);
    }

    public static synchronized void setStarted(boolean val) {
        started = val;
    }

    /**
     * Activity and callback are stored before the started check, so a repeated call on this
     * instance swaps the callback that the running flow reports to.
     */
    public void start(Activity activity, InitCallback2 callback) {
        this.activity = activity;
        this.callback = callback;

        // Nothing in this class clears started, neither finish nor the failure paths, so only
        // setStarted(false) allows another run.
        if (started) return;
        started = true;
        retryCount = 0;

        // The splash appears only on the first start in the process, and showLoadingDialog adds a
        // second condition: the platform splash switch must be "1".
        if (firstRun) {
            showLoadingDialog();
        }
        firstRun = false;

        fetchInitData();
    }

    private boolean isSplashEnabled() {
        // Any value other than "1", including an empty string, disables the splash.
        if (!McjlAppProxy.getPlatformConfig().getSplashSwitch().equals("1"))
            return false;
        return true;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when not showing, so the next showLoadingDialog builds a new dialog.
        loadingDialog = null;
    }

    private void showLoadingDialog() {
        if (!isSplashEnabled()) return;
        if (loadingDialog == null) {
            loadingDialog = new SplashDialog(activity, new SplashDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    // Whether the dialog closes on a timer or by the user, the held reply is
                    // parsed here once it exists.
                    if (response != null) {
                        parseResponse(response);
                    }
                }
            });
        }
        // Any exception from show() is logged and swallowed, and lastShowTime is still recorded.
        try {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        lastShowTime = System.currentTimeMillis();
    }

    // ── Fetch from server ────────────────────────────────────────────────

    private void fetchInitData() {
        DeviceInfoRequest req = new DeviceInfoRequest();
        // onCancelled and onFinished are empty, so a cancelled request neither retries nor reports
        // anything.
        x.http().post(req, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handleError(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    // ── Handle server response ───────────────────────────────────────────

    private void handleResponse(ApiResponse result) {
        response = result;
        // Parsing is deferred to the dismiss listener only while the splash is actually showing;
        // in every other case the reply is parsed right away.
        if (isSplashEnabled() && loadingDialog != null && loadingDialog.isShowing()) {
            long now = System.currentTimeMillis();
            long elapsed = now - lastShowTime;
            // keep the splash visible for at least MIN_DISPLAY_MS; its dismiss listener parses the response
            if (elapsed > MIN_DISPLAY_MS) {
                dismissLoadingDialog();
            } else {
                handler.postDelayed(this::dismissLoadingDialog, MIN_DISPLAY_MS - elapsed);
            }
        } else {
            parseResponse(response);
        }
    }

    private void handleError(Throwable ex) {
        // A server-declared failure posts code 10001 with the server's message and is never
        // retried.
        if (ex instanceof ApiFailException) {
            ApiFailException fe = (ApiFailException) ex;
            Bus.getDefault().post(InitResult.ofFailure(10001, fe.getServerMsg()));
        } else {
            retryCount++;
            if (retryCount <= MAX_RETRIES) {
                // The delay grows linearly: 1000 ms before the second attempt and 2000 ms before
                // the third.
                int delay = retryCount * 1000;
                handler.postDelayed(this::fetchInitData, delay);
            } else {
                Bus.getDefault().post(InitResult.ofFailure(10002, ex.getMessage()));
            }
        }
    }

    // ── Parse init data ──────────────────────────────────────────────────

    private void parseResponse(ApiResponse result) {
        try {
            // An empty body or "[]" leaves nothing to configure, so init finishes with the fixed
            // text and skips the Facebook setup and update checks.
            if (TextUtils.isEmpty(result.data) || result.data.equals("[]")) {
                finish("init success.");
                return;
            }
            JSONObject json = new JSONObject(result.data);
            handleConfig(json);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure posts 10004, and the callback is not invoked.
            Bus.getDefault().post(InitResult.ofFailure(10004, "MInit parser data error."));
        }
    }

    private void handleConfig(JSONObject json) {
        try {
            // Fixed fallback used when the reply has no "fbid"; Facebook login is initialized
            // either way.
            String fbid = "11111111111111";
            if (json.has("fbid")) {
                fbid = json.getString("fbid");
            }
            FacebookLogin.getInstance().init(activity.getApplicationContext(), fbid);

            if (json.has("deviceid")) {
                SdkSessionStore.setDeviceId(json.getString("deviceid"));
            }
            if (json.has("marquees")) {
                // The "marquees" value is the notice the login dialog scrolls.
                SdkSessionStore.setMarquee(json.getString("marquees"));
            }

            // infoMap collects what the callback finally receives, holding "adsData" and "state"
            // when those keys are present, or "{}" otherwise.
            JSONObject infoMap = new JSONObject();
            if (json.has("extraData")) {
                // extraData is read as a string and parsed again, so a value that is not a JSON
                // object text throws and ends in failure 10004.
                JSONObject advertisingObj = new JSONObject(json.getString("extraData"));
                infoMap.put("adsData", advertisingObj);
            }
            if (json.has("state")) {
                int state = json.getInt("state");
                infoMap.put("state", state);
            }

            String jsonStr = infoMap.toString();
            handleUpdate(json, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            Bus.getDefault().post(InitResult.ofFailure(10004, "MInit parser data error."));
        }
    }

    // ── Update logic ─────────────────────────────────────────────────────

    private void handleUpdate(JSONObject json, final String msg) {
        try {
            // All three keys must be present. utype 2 and 3 differ only in the boolean passed to
            // showUpdateDialog, and in both cases finish runs from the dialog's action, so the
            // result waits for the user; any other type finishes at once.
            if (json.has("utype") && json.has("uurl") && json.has("uct")) {
                int type = json.getInt("utype");
                String url = json.getString("uurl");
                String content = json.getString("uct");

                if (type == 2) {
                    UpdateUtils.showUpdateDialog(activity, false, content, url, new ActionDialogs.ActionCallback() {
                        @Override
                        public void onAction() {
                            finish(msg);
                        }
                    });
                    return;
                } else if (type == 3) {
                    UpdateUtils.showUpdateDialog(activity, true, content, url, new ActionDialogs.ActionCallback() {
                        @Override
                        public void onAction() {
                            finish(msg);
                        }
                    });
                    return;
                }
            }
            finish(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            Bus.getDefault().post(InitResult.ofFailure(10004, "MInit parser data error."));
        }
    }

    // ── Finish ───────────────────────────────────────────────────────────

    private void finish(String msg) {
        // Closes the splash if it is still open before the callback gets either the infoMap JSON
        // or the fixed success text.
        dismissLoadingDialog();
        if (callback != null) {
            callback.onResult(msg);
        }
    }
}
