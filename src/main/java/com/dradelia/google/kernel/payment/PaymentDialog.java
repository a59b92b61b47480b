/*
 * Shows a modal payment dialog whose pay page URL is built in the full constructor from the target
 * URL, the order, the visitor account and the SDK login state. onCreateView inflates the layout
 * and looks up its sections. setUiBeforeShow then loads the page into a web view, wires the click
 * listeners, picks the visible section from the googlePay flag and shows the dialog centred. A
 * Google Pay click hands the order to the callback; the other option swaps in the web page. Every
 * dismissal, from the close button, the Google Pay choice or the page's closePay call, tears down
 * the web view and posts a result on the Bus.
 */
package com.dradelia.google.kernel.payment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradelia.google.McjlConstants;
import com.dradelia.google.api.request.PayUrls;
import com.dradelia.google.common.ResUtil;
import com.dradelia.google.kernel.McjlSdkImpl;
import com.dradelia.google.kernel.account.VisitorAccount;
import com.dradelia.google.kernel.flow.PaymentFlow.PaymentCallback;
import com.dradelia.google.kernel.result.PayResult;
import com.dradelia.google.open.McjlPayInfo;
import com.dradelia.google.view.dialog.BaseDialog;
import com.dradelia.google.webview.SdkWebViewHolder;
import com.dradelia.google.xbus.Bus;

public class PaymentDialog extends BaseDialog<PaymentDialog> implements View.OnClickListener {
    /**
     * Bound to the main looper so JsBridge calls, which the web view makes off the UI thread, can
     * dismiss on the UI thread; dismissal clears its queue.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PaymentCallback callback;
    private LinearLayout payInLayout;
    private LinearLayout googlePayLayout;
    private LinearLayout mycardLayout;
    private RelativeLayout closeLayout;
    private RelativeLayout otherPaymentLayout;
    SdkWebViewHolder webViewHolder;
    private McjlPayInfo payInfo;


    /**
     * Static and shared by all instances: each full constructor overwrites it and loadPayPage
     * reads it at show time, so the most recently constructed dialog's URL is the one loaded.
     */
    private static String payPageUrl = "";
    private boolean googlePay;

    /**
     * Only this constructor sets the callback, order and URL. googlePay is unboxed into a boolean,
     * so passing null throws.
     */
    public PaymentDialog(Context context, McjlPayInfo orderInfo, VisitorAccount visitorAccount, String targetURL, Boolean googlePay, PaymentCallback callback) {
        super(context);
        this.mContext = context;
        this.callback = callback;
        this.payInfo = orderInfo;
        this.googlePay = googlePay;
        this.payPageUrl =
                PayUrls.buildPayUrl(targetURL, orderInfo, visitorAccount, McjlSdkImpl.isSdkLoggedIn());
        McjlSdkImpl.log.print(payPageUrl);
    }

    public PaymentDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    public PaymentDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context, cancelable, canceledOnTouchOutside);
    }

    @Override
    public View onCreateView() {
        // Layout and view ids are resolved by resource name at runtime through ResUtil rather than
        // through R constants.
        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("runtime_pay_choose", mContext), null);
        payInLayout = view.findViewById(ResUtil.getID("pay_ll_in", mContext));
        googlePayLayout = view.findViewById(ResUtil.getID("mt_ova_googlepay_ll", mContext));
        mycardLayout = view.findViewById(ResUtil.getID("mt_ova_mycard_ll", mContext));
        closeLayout = view.findViewById(ResUtil.getID("mt_ova_close_rl", mContext));
        otherPaymentLayout = view.findViewById(ResUtil.getID("pay_rl_otherpayment", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // load pay pageURL
        loadPayPage();
        // listeners
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // Cancelling by back press or an outside touch is off, so only the close button, the
        // Google Pay choice or the page's closePay call dismisses the dialog.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (webViewHolder != null) {
                    webViewHolder.destroy();
                    webViewHolder = null;
                }
                if (mainHandler != null) {
                    mainHandler.removeCallbacksAndMessages(null);
                }
                // Posted on every dismissal, whichever path caused it: a success result whose
                // message says the payment status is unknown and asks the game side to deliver as
                // needed.
                Bus.getDefault().post(PayResult.ofSuccess("支付状态未知，请游戏端按需发货"));
            }
        });
        googlePayLayout.setOnClickListener(this);
        mycardLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        // true shows the choice section with the web page hidden behind it; false goes straight to
        // the web page and drops the callback, since the choice section stays hidden.
        if(googlePay){
            payInLayout.setVisibility(View.VISIBLE);
            otherPaymentLayout.setVisibility(View.GONE);
        }else{
            callback = null;
            payInLayout.setVisibility(View.GONE);
            otherPaymentLayout.setVisibility(View.VISIBLE);
        }
        showAtLocation(Gravity.CENTER, 0, 0);
    }

    private void loadPayPage() {
        webViewHolder = new SdkWebViewHolder(mContext, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The web view fills otherPaymentLayout and loads even while that section is hidden, so
        // switching via the mycard option shows an already loaded page.
        otherPaymentLayout.addView(webViewHolder.getHolderView(), layoutParams);
        // The page reaches JsBridge.closePay under the name McjlConstants.WEB_NAME.
        webViewHolder.getSdkWebView().addJavascriptInterface(new JsBridge(), McjlConstants.WEB_NAME);
        webViewHolder.loadUrl(payPageUrl);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == googlePayLayout.getId()){
            // The callback runs before dismiss, so the confirmation reaches it before the dismiss
            // listener posts its result.
            callback.onPayConfirmed(payInfo);
            dismiss();
        }else if(v.getId() == mycardLayout.getId()){
            // Leaving the choice section discards the callback, so from here only the web page or
            // the close button can end the dialog.
            callback = null;
            payInLayout.setVisibility(View.GONE);
            otherPaymentLayout.setVisibility(View.VISIBLE);
        }else if(v.getId() == closeLayout.getId()){
            dismiss();
        }
    }

    /**
     * JavaScript bridge for the pay page.
     */
    private class JsBridge {

        /**
         * The string argument is ignored; the dismiss is posted to the main handler because this
         * runs on a web view background thread.
         */
        @JavascriptInterface
        public void closePay(String obj) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }
}
