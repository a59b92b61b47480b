/*
 * Drives a Google Play in-app purchase for an order. The constructor creates a billing client
 * shared through a static field, and startBilling connects it. pay posts an order request on the
 * "google" channel. On success launchPurchase reads teamid and uuid from the response and passes
 * them to the billing client as the product id and account id. Request and parse failures become
 * failure PayResults on the Bus, and the static queryPurchases works only after some instance has
 * been constructed.
 */
package com.dradelia.google.kernel.payment;

import android.app.Activity;
import android.content.Context;

import com.dradelia.google.api.ApiResponse;
import com.dradelia.google.api.exception.ApiFailException;
import com.dradelia.google.api.request.PayOrderRequest;
import com.dradelia.google.kernel.McjlSdkImpl;
import com.dradelia.google.kernel.SdkSessionStore;
import com.dradelia.google.kernel.payment.billing.GoogleBillingClient;
import com.dradelia.google.kernel.result.PayResult;
import com.dradelia.google.open.McjlPayInfo;
import com.dradelia.google.xbus.Bus;
import com.dradelia.google.xutils.common.Callback;
import com.dradelia.google.xutils.x;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Description: 支付业务相关.
 **/
public class SessionTracker {

    /**
     * Static, so every constructor call replaces the client used by all instances and by the
     * static queryPurchases.
     */
    private static GoogleBillingClient billingHelper;
    private Context context;
    private Activity activity;
    private static final String TAG = "TPay";
    private static final String GOOGLE_CHANNEL = "google";

    /**
     * Only context is set here; activity stays null until pay stores it.
     */
    public SessionTracker(Activity activity) {
        context = activity;
        billingHelper = new GoogleBillingClient(activity);
    }

    public static void log(String msg) {
        McjlSdkImpl.log.print(TAG + " --> " + msg);
    }

    /**
     * Delegates to the shared client; billingHelper is null until a SessionTracker has been
     * constructed.
     */
    public static void queryPurchases(Activity activity) {
        billingHelper.queryPurchases();
    }

    public void startBilling(Activity activity) {
        billingHelper.connect();
    }

    public void pay(Activity activity, McjlPayInfo orderInfo) {
        // Stored for launchPurchase, which runs later from the HTTP callback.
        this.activity = activity;
        PayOrderRequest payRequest = new PayOrderRequest(orderInfo,
                SdkSessionStore.getCurrentAccount(), GOOGLE_CHANNEL);
        x.http().post(payRequest, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                launchPurchase(response);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                postError(throwable);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * ApiFailException posts code 10001 with the server's message; any other throwable posts 10002
     * with its own message.
     */
    private void postError(Throwable throwable) {
        if (throwable instanceof ApiFailException) {
            Bus.getDefault().post(PayResult.ofFailure(10001, ((ApiFailException) throwable).getServerMsg()));
        } else {
            Bus.getDefault().post(PayResult.ofFailure(10002, throwable.getMessage()));
        }
    }

    /**
     * teamid becomes the SKU and uuid the account id passed to billing. A missing key or bad JSON
     * posts 10004 instead.
     */
    private void launchPurchase(ApiResponse response) {
        try {
            JSONObject jsonObject = new JSONObject(response.data);
            String teamid = jsonObject.getString("teamid");
            String uuid = jsonObject.getString("uuid");
            billingHelper.launchBillingFlow(activity, teamid, uuid);
        } catch (JSONException e) {
            e.printStackTrace();
            Bus.getDefault().post(PayResult.ofFailure(10004, "SPay parser data error."));
        }
    }

    public void destroyBilling() {
        // Guards the case where no SessionTracker has been constructed yet.
        if (null != billingHelper) {
            billingHelper.disconnect();
        }
    }
}
