/*
 * Asks the server to create an order for a payment and acts on the reply's state. Depending on
 * that state it shows a payment-page dialog, reports a failure on the bus with a tips dialog, or
 * hands the completed pay info to the callback. start stores the activity, pay info and callback,
 * then requestPay posts the request. Replies arrive in handlePayResponse and errors in
 * handlePayError, and each of these first closes any open payment dialog. The order id and price
 * from the reply are written into the session store and the pay info before the state is examined.
 */
package com.dradelia.google.kernel.flow;

import android.app.Activity;
import android.text.TextUtils;

import com.dradelia.google.api.ApiResponse;
import com.dradelia.google.api.exception.ApiErrorException;
import com.dradelia.google.api.exception.ApiFailException;
import com.dradelia.google.api.request.PayRequest;
import com.dradelia.google.kernel.McjlSdkImpl;
import com.dradelia.google.kernel.SdkSessionStore;
import com.dradelia.google.kernel.dialog.TipsDialog;
import com.dradelia.google.kernel.payment.PaymentDialog;
import com.dradelia.google.kernel.result.PayResult;
import com.dradelia.google.open.McjlPayInfo;
import com.dradelia.google.view.common.TNConfirmDialog;
import com.dradelia.google.view.common.TNViewUtils;
import com.dradelia.google.view.dialog.BounceEnter.BounceBottomEnter;
import com.dradelia.google.view.dialog.ZoomExit.ZoomOutExit;
import com.dradelia.google.xbus.Bus;
import com.dradelia.google.xutils.common.Callback;
import com.dradelia.google.xutils.x;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment control flow — orchestrates payment dialog, server request, and confirm.
 */
public class PaymentFlow {

    /**
     * Kept per instance, so the one-second throttle covers only repeated starts on the same
     * PaymentFlow.
     */
    private long lastRequestTime = 0L;
    private Activity activity;
    private McjlPayInfo payInfo;
    /**
     * The "tips" string from the reply, passed on to PaymentDialog as its URL.
     */
    private String payUrl;
    private PaymentDialog payDialog;
    private PaymentCallback callback;

    public interface PaymentCallback {
        void onPayConfirmed(McjlPayInfo payInfo);
    }

    /**
     * The fields are overwritten even when the throttle then drops the request, so a pending reply
     * acts on the newest pay info and callback.
     */
    public void start(Activity activity, McjlPayInfo payInfo, PaymentCallback callback) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.callback = callback;
        requestPay(payInfo);
    }

    // ── Request pay from server ──────────────────────────────────────────

    private void requestPay(McjlPayInfo payInfo) {
        // ignore repeated requests within one second
        if (System.currentTimeMillis() - lastRequestTime < 1000) {
            // A dropped call produces no callback and no bus event.
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        PayRequest req = new PayRequest(payInfo, SdkSessionStore.getCurrentAccount());
        x.http().post(req, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                handlePayResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handlePayError(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException exception) { }

            @Override
            public void onFinished() { }
        });
    }

    // ── Handle response ──────────────────────────────────────────────────

    private void handlePayResponse(ApiResponse apiResponse) {
        // Any open dialog is closed first, so one shown for this reply replaces it.
        dismissPayDialog();
        try {
            // "purchasenumber" and "price" are required in every state; if either is missing, the
            // JSONException path posts 10004 and no state branch runs.
            JSONObject json = new JSONObject(apiResponse.data);
            String orderId = json.getString("purchasenumber");
            SdkSessionStore.setCurrentOrderId(orderId);
            String price = json.getString("price");
            payInfo.setPayMoid(orderId);
            payInfo.setPayMMoney(price);

            switch (apiResponse.state) {
                // State -1 asks the user to confirm. The dialog appears only when "tips" is
                // non-empty. A missing "code" counts as 1, which shows the pay page; 0 shows the
                // Google Pay / MyCard choice, and other codes show nothing.
                case -1: {
                    // Facebook logging is turned on here and off in the default branch, while
                    // states 0 and 2 leave it unchanged.
                    SdkSessionStore.setFbLoggingEnabled(true);
                    if (json.has("tips")) {
                        payUrl = json.getString("tips");
                        int payCode = json.has("code") ? json.getInt("code") : 1;
                        if (!TextUtils.isEmpty(payUrl)) {
                            if (payCode == 1) {
                                showPayDialog(Boolean.FALSE);
                            }
                            if (payCode == 0) {
                                showPayDialog(Boolean.TRUE);
                            }
                        }
                    }
                    break;
                }
                // States 0 and 2 post a failure and show a fixed message, and the callback is not
                // called.
                case 0: {
                    Bus.getDefault().post(PayResult.ofFailure(10002, "Please check the network."));
                    TipsDialog.showTipsDialog(activity, "비정상적인 네트워크, 네트워크를 확인하세요.");
                    break;
                }
                case 2: {
                    Bus.getDefault().post(PayResult.ofFailure(10006, "Please bind account."));
                    TipsDialog.showTipsDialog(activity, "계정을 바인딩하세요.");
                    break;
                }
                // Any other state, 1 for example, counts as confirmed: the callback receives
                // payInfo carrying the new order id and price.
                default: {
                    SdkSessionStore.setFbLoggingEnabled(false);
                    callback.onPayConfirmed(payInfo);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Bus.getDefault().post(PayResult.ofFailure(10004, "MPay parser data error."));
        }
    }

    // ── Handle error ─────────────────────────────────────────────────────

    private void handlePayError(Throwable ex) {
        dismissPayDialog();
        // Shows a confirm dialog whose confirm action binds all accounts, and posts 10001 without
        // waiting for the user.
        if (ex instanceof ApiErrorException) {
            ApiErrorException be = (ApiErrorException) ex;
            TNViewUtils.showConfirmDialog(
                    McjlSdkImpl.getCurrentActivity(),
                    be.getServerMsg(),
                    true,
                    new TNConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            McjlSdkImpl.bindAllAccounts();
                        }
                        @Override
                        public void onCancel() { }
                    });
            Bus.getDefault().post(PayResult.ofFailure(10001, be.getServerMsg()));
        }
        if (ex instanceof ApiFailException) {
            ApiFailException fe = (ApiFailException) ex;
            // For a server failure, the bus event is posted only after the user confirms the tips
            // dialog.
            TipsDialog.showTipsDialog(McjlSdkImpl.getCurrentActivity(),
                    fe.getServerMsg(),
                    new TipsDialog.TipsCallback() {
                @Override
                public void onConfirm() {
                    Bus.getDefault().post(PayResult.ofFailure(10001, fe.getServerMsg()));
                }
            });
        } else {
            // Other errors post 10002 with the exception's message and are not retried.
            Bus.getDefault().post(PayResult.ofFailure(10002, ex.getMessage()));
        }
    }

    // ── Payment dialog ───────────────────────────────────────────────────

    private void showPayDialog(Boolean googlePay) {
        // Only one payment dialog is kept: an open one is closed before the new one is built.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        payDialog = null;
        payDialog = new PaymentDialog(activity, payInfo, SdkSessionStore.getCurrentAccount(), payUrl, googlePay, callback);
        payDialog.showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
    }

    private void dismissPayDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        payDialog = null;
    }
}
