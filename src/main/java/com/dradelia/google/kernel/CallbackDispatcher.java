/*
 * Routes result events posted on the Bus to the callbacks the game registered through McjlSdkImpl,
 * with one callback slot per operation. McjlSdkImpl stores a callback with a setter and then
 * starts the work. When the matching result type arrives, its handler logs it, calls onSuccess or
 * onFail, and empties the slot, so each registration is answered at most once. A result that
 * arrives while its slot is empty is only logged. A successful payment also sends a server request
 * whose response is reported to Facebook and Adjust, and a successful exit unregisters the
 * dispatcher and empties every slot.
 */
package com.dradelia.google.kernel;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.dradelia.google.McjlAppProxy;
import com.dradelia.google.api.ApiResponse;
import com.dradelia.google.api.exception.ApiFailException;
import com.dradelia.google.api.request.SessionRequest;
import com.dradelia.google.kernel.flow.InitController;
import com.dradelia.google.kernel.result.AdsResult;
import com.dradelia.google.kernel.result.BindResult;
import com.dradelia.google.kernel.result.ExitEvent;
import com.dradelia.google.kernel.result.InitResult;
import com.dradelia.google.kernel.result.LoginResult2;
import com.dradelia.google.kernel.result.PayResult;
import com.dradelia.google.kernel.result.SubmitEvent;
import com.dradelia.google.kernel.result.SwitchResult;
import com.dradelia.google.kernel.payment.SessionTracker;
import com.dradelia.google.open.McjlCallback;
import com.dradelia.google.xbus.Bus;
import com.dradelia.google.xbus.annotation.BusReceiver;
import com.dradelia.google.xutils.common.Callback;
import com.dradelia.google.xutils.x;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackDispatcher {

    /**
     * Each slot holds at most one pending callback. A second setter call before the result arrives
     * replaces the first callback, which is then never called.
     */
    private McjlCallback initCallback;
    private McjlCallback loginCallback;
    private McjlCallback switchCallback;
    private McjlCallback payCallback;
    private McjlCallback exitCallback;
    private McjlCallback bindCallback;
    private McjlCallback submitCallback;
    private McjlCallback adCallback;
    /**
     * Created in reportPurchase on the first purchase logged to Facebook and reused after that.
     */
    private AppEventsLogger fbLogger;
    /**
     * Used only as a null check before purchases are queried after a login or a switch.
     */
    private McjlSdkImpl sdk;


    CallbackDispatcher(McjlSdkImpl sdk) {
        this.sdk = sdk;
    }

    void setInitCallback(McjlCallback callback) {
        initCallback = callback;
    }

    void setLoginCallback(McjlCallback callback) {
        loginCallback = callback;
    }

    void setSwitchCallback(McjlCallback callback) {
        switchCallback = callback;
    }

    void setPayCallback(McjlCallback callback) {
        payCallback = callback;
    }

    void setExitCallback(McjlCallback callback) {
        exitCallback = callback;
    }

    void setBindCallback(McjlCallback callback) {
        bindCallback = callback;
    }

    void setAdCallback(McjlCallback callback) {
        adCallback = callback;
    }

    void setSubmitCallback(McjlCallback callback) {
        submitCallback = null;
        submitCallback = callback;
    }

    /**
     * Returns this so the call can be chained in McjlSdkImpl's field initializer. Without
     * registration, none of the handlers below receives anything.
     */
    CallbackDispatcher register() {
        Bus.getDefault().register(this);
        return this;
    }

    /**
     * Unregistering first means no further event reaches this instance. The slots are then nulled
     * so the game's callbacks are no longer referenced.
     */
    public void clearCallbacks() {
        Bus.getDefault().unregister(this);
        initCallback = null;
        loginCallback = null;
        switchCallback = null;
        payCallback = null;
        exitCallback = null;
        bindCallback = null;
        submitCallback = null;
        adCallback = null;
    }

    @BusReceiver
    public void onInitEvent(InitResult initEvent) {
        McjlSdkImpl.log.print("onInitEvent --> " + initEvent.toString());
        if (initCallback == null) return;
        // This is reached only while an init callback is pending, so an init result with no
        // waiting callback leaves the InitController started flag as it is.
        InitController.setStarted(false);
        if (initEvent.getRet() == InitResult.SUCCESS) {
            // The initialized flag is set here, not in McjlSdkImpl. Login, pay, bind and submit
            // are therefore refused with 10005 until a successful InitResult has been delivered.
            McjlSdkImpl.setSdkInitialized(true);
            initCallback.onSuccess(initEvent.getAdsInfo());
        } else {
            initCallback.onFail(initEvent.getInitCode(), initEvent.getInitMsg());
        }
        initCallback = null;
    }

    @BusReceiver
    public void onLoginEvent(LoginResult2 loginEvent) {
        McjlSdkImpl.log.print("onLoginEvent --> " + loginEvent.toString());
        if (loginCallback == null) return;
        if (loginEvent.getRet() == LoginResult2.SUCCESS) {
            McjlSdkImpl.setSdkLoggedIn(true);
            loginCallback.onSuccess(loginEvent.getUserInfo());
            if (sdk != null) {
                // After a successful login, purchases are queried against the activity stored by
                // sdkInit.
                SessionTracker.queryPurchases(McjlSdkImpl.getCurrentActivity());
            }
        } else {
            loginCallback.onFail(loginEvent.getLoginCode(), loginEvent.getLoginMsg());
        }
        loginCallback = null;
    }

    @BusReceiver
    public void onSwitchEvent(SwitchResult switchEvent) {
        McjlSdkImpl.log.print("onSwitchEvent --> " + switchEvent.toString());
        if (switchCallback == null) return;
        if (switchEvent.getRet() == SwitchResult.SUCCESS) {
            // A switch sets the same logged-in flag as a login, so pay, bind and submit are
            // allowed afterwards.
            McjlSdkImpl.setSdkLoggedIn(true);
            switchCallback.onSuccess(switchEvent.getUserInfo());
            if (sdk != null) {
                SessionTracker.queryPurchases(McjlSdkImpl.getCurrentActivity());
            }
        } else {
            switchCallback.onFail(switchEvent.getSwitchCode(), switchEvent.getSwitchMsg());
        }
        switchCallback = null;
    }

    @BusReceiver
    public void onPayEvent(PayResult payEvent) {
        McjlSdkImpl.log.print("onPayEvent --> " + payEvent.toString());
        if (payCallback == null) return;
        if (payEvent.getRet() == PayResult.SUCCESS) {
            // The game hears success before the server request below is sent. The request's
            // outcome never reaches payCallback, which is emptied right after.
            payCallback.onSuccess(payEvent.getPayInfo());

            SessionRequest sessionRequest = new SessionRequest();
            x.http().post(sessionRequest, new Callback.CommonCallback<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse result) {
                    // Only a successful response is reported. An error is logged only when it is
                    // an ApiFailException; other errors and cancellation are dropped silently.
                    reportPurchase(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (ex instanceof ApiFailException) {
                        McjlSdkImpl.log.print(ex.getMessage());
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            payCallback.onFail(payEvent.getPayCode(), payEvent.getPayMsg());
        }
        payCallback = null;
    }

    // Reports the purchase amount to Facebook (when enabled) and Adjust.
    public void reportPurchase(ApiResponse result) {
        // Expects result.data to be a JSON object with string fields money and pway; a missing
        // field throws JSONException and nothing is reported. For money "4.99" the BigDecimal is
        // 4.99, Facebook gets 4.99 USD, and Adjust gets revenue 4.99 after the round trip through
        // String.valueOf and Double.parseDouble. A money value that is not a number makes the
        // BigDecimal constructor throw NumberFormatException, which this catch does not cover.
        try {
            JSONObject orderData = new JSONObject(result.data);
            String orderPrice = orderData.getString("money");
            String payWay = orderData.getString("pway");
            Bundle params = new Bundle();
            params.putString("fb_content_type", payWay);
            params.putString("fb_currency", "USD");
            BigDecimal decimalPrice = new BigDecimal(orderPrice);
            // Facebook logging depends on the store flag. The Adjust event below is sent whether
            // or not this flag or adjustEnabled is set.
            if (SdkSessionStore.isFbLoggingEnabled()) {
                if (fbLogger == null) {
                    fbLogger = AppEventsLogger.newLogger(McjlSdkImpl.getCurrentActivity());
                }
                fbLogger.logPurchase(decimalPrice, Currency.getInstance("USD"), params);
            }
            AdjustEvent adjustEvent = new AdjustEvent(McjlAppProxy.getSdkConfig().getAdjustPayToken());
            adjustEvent.setRevenue(Double.parseDouble(String.valueOf(decimalPrice)), "USD");
            // The order id comes from the session store and is null if setCurrentOrderId was never
            // called.
            adjustEvent.setOrderId(SdkSessionStore.getCurrentOrderId());
            Adjust.trackEvent(adjustEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @BusReceiver
    public void onExitEvent(ExitEvent exitEvent) {
        McjlSdkImpl.log.print("onExitEvent --> " + exitEvent.toString());
        if (exitCallback == null) return;
        if (exitEvent.getRet() == ExitEvent.SUCCESS) {
            exitCallback.onSuccess(exitEvent.getExitInfo());
            // clearCallbacks unregisters the dispatcher, so after a successful exit no result of
            // any kind reaches these handlers. A failed exit, where the user chose to continue,
            // keeps the registration.
            clearCallbacks();
        } else {
            exitCallback.onFail(exitEvent.getExitCode(), exitEvent.getExitMsg());
        }
        // The slot is already null after clearCallbacks on success. On failure, this empties the
        // exit slot as the other handlers do.
        exitCallback = null;
    }

    @BusReceiver
    public void onBindEvent(BindResult bindEvent) {
        McjlSdkImpl.log.print("onBindEvent --> " + bindEvent.toString());
        if (bindCallback == null) return;
        if (bindEvent.getRet() == BindResult.SUCCESS) {
            bindCallback.onSuccess(bindEvent.getBindInfo());
        } else {
            bindCallback.onFail(bindEvent.getBindCode(), bindEvent.getBindMsg());
        }
        bindCallback = null;
    }

    @BusReceiver
    public void onAdDataEvent(AdsResult adsEvent) {
        McjlSdkImpl.log.print("onAdDataEvent --> " + adsEvent.toString());
        if (adCallback == null) return;
        if (adsEvent.getRet() == AdsResult.SUCCESS) {
            adCallback.onSuccess(adsEvent.getAdsInfo());
        } else {
            adCallback.onFail(adsEvent.getAdsCode(), adsEvent.getAdsMsg());
        }
        adCallback = null;
    }

    @BusReceiver
    public void onSubmitEvent(SubmitEvent submitEvent) {
        McjlSdkImpl.log.print("onSubmitEvent --> " + submitEvent.toString());
        // submitCallback can be null because sdkSubmitInfo does not require a callback, and then
        // submit results are only logged.
        if (submitCallback == null) return;
        if (submitEvent.getRet() == SubmitEvent.SUCCESS) {
            submitCallback.onSuccess(submitEvent.getSubmitInfo());
        } else {
            submitCallback.onFail(submitEvent.getSubmitCode(), submitEvent.getSubmitMsg());
        }
        submitCallback = null;
    }
}
