/*
 * Wraps the Play Billing client for one-time in-app products. connect builds the client with this
 * object as the listener and starts the connection, and a successful setup runs queryPurchases.
 * processPurchases sends each owned purchase to the server for verification, or consumes it
 * directly when it carries no account id. launchBillingFlow queries the SKU's details and opens
 * the purchase screen; the result arrives in onPurchasesUpdated, which on OK re-queries every
 * owned purchase instead of using the delivered list. Server replies lead to consumption and
 * PayResult posts on the Bus. connect must run before any other method, since billingClient is
 * null until then.
 */
package com.dradelia.google.kernel.payment.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dradelia.google.api.ApiResponse;
import com.dradelia.google.api.exception.ApiFailException;
import com.dradelia.google.api.request.VerifyRequest;
import com.dradelia.google.kernel.payment.SessionTracker;
import com.dradelia.google.kernel.result.PayResult;
import com.dradelia.google.xbus.Bus;
import com.dradelia.google.xutils.common.Callback;
import com.dradelia.google.xutils.x;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoogleBillingClient implements BillingClientStateListener, PurchasesUpdatedListener {
    private static final String LOG_PREFIX = "google billing : ";
    private static void log(String msg) {
        SessionTracker.log(LOG_PREFIX + msg);
    }

    private BillingClient billingClient;
    private Activity activity;
    /**
     * Set by launchBillingFlow and cleared by notifyError and notifySuccess. It gates the delivery
     * success post and the server-rejection post, so purchases restored at startup are verified
     * without posting those results.
     */
    private boolean purchaseInProgress = false;

    public GoogleBillingClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * BillingStartup
     */
    public void connect() {
        log("startSetup");
        // A new client is built on each call. Purchase updates from it arrive in
        // onPurchasesUpdated, and the connection outcome arrives in onBillingSetupFinished.
        billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                .setListener(this).enablePendingPurchases().build();
        if (!billingClient.isReady()) {
            log("BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    public void disconnect() {
        log("destroy");
        // endConnection is called only on a ready client; otherwise nothing is closed.
        if (billingClient.isReady()) {
            log("BillingClient can only be used once -- closing connection");
            billingClient.endConnection();
        }
    }

    public void queryPurchases() {
        // The not-ready check only logs; the query below still runs.
        if (!billingClient.isReady()) {
            log("queryPurchases: BillingClient is not ready");
        }
        log("queryInAppPurchases");
        // The library's synchronous query returns in-app purchases it already knows about; each
        // listed one is handed to processPurchases.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult == null) {
            log("queryPurchases: null purchase result");
        } else {
            if (purchasesResult.getPurchasesList() == null) {
                log("queryPurchases: null purchase list");
            } else {
                processPurchases(purchasesResult.getPurchasesList());
            }
        }
    }

    /**
     * The activity parameter is shadowed: the purchase screen opens on the activity given to the
     * constructor. sku and accountId come from the server's order response.
     */
    public void launchBillingFlow(Activity activity, final String sku, final String accountId) {
        log("launchBillingFlow: sku: " + sku);
        // Set first so that the failures below, and the later delivery outcome, post a PayResult.
        purchaseInProgress = true;
        if (!billingClient.isReady()) {
            log("launchBillingFlow: BillingClient is not ready");
            // Posts 10005 and clears the flag, yet the SKU query below still goes out.
            notifyError(10005, "BillingClient is not ready");
        }
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        log("launchBillingFlow: BillingResponse " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                        // One SKU was requested, so the first detail entry is used. A non-OK code,
                        // a null list or an empty list posts 10005.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            BillingFlowParams purchaseParams =
                                    BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(0))
                                            .setObfuscatedAccountId(accountId)
                                            .build();
                            billingClient.launchBillingFlow(GoogleBillingClient.this.activity, purchaseParams);
                        } else {
                            notifyError(10005, "get sku detail fail.");
                        }
                    }
                });
    }

    private void processPurchases(List<Purchase> purchases) {
        if (purchases != null) {
            log("processPurchases: " + purchases.size() + " purchase(s)");
            for (final Purchase purchase : purchases) {
                // A purchase with a non-empty account id is verified on the server using its
                // original JSON, the account id and its signature. A purchase without one is
                // consumed straight away with no delivery.
                if (purchase.getAccountIdentifiers() != null && !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                    VerifyRequest verifyRequest = new VerifyRequest(purchase.getOriginalJson(), purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getSignature());
                    x.http().post(verifyRequest, new Callback.CommonCallback<ApiResponse>() {
                        @Override
                        public void onSuccess(ApiResponse result) {
                            onDeliverySuccess(result.data);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            onDeliveryFailure(ex);
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }else{
                    consumePurchase(purchase);
                }
            }
        } else {
            log("processPurchases: with no purchases");
        }
    }

    private void onDeliverySuccess(String result) {
        try {
            log("dealDeliverySucc: " + result);
            JSONObject jsonObject = new JSONObject(result);
            String verify = jsonObject.getString("verify");
            // Builds a Purchase from the server's "verify" field, read as purchase JSON with the
            // literal string as the signature argument, only so that its token can be consumed.
            Purchase purchase = new Purchase(verify, "in-app-consume");
            consumePurchase(purchase);
            // Consumption is requested whether or not a purchase was in progress; the success
            // result is posted only for a purchase started through launchBillingFlow.
            if (purchaseInProgress) {
                notifySuccess("pay success, enjoy the game!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("dealDeliverySucc: exception --> " + e.toString());
        }
    }

    private void onDeliveryFailure(Throwable throwable) {
        // On a server rejection, 10001 is posted if a purchase is in progress, and the purchase
        // named in the server's "verify" data is still consumed.
        if (throwable instanceof ApiFailException) {
            log("dealDeliveryFail: MagoServerException --> "
                    + ((ApiFailException) throwable).getServerData());
            if (purchaseInProgress) {
                notifyError(10001, "Delivery failed, please log in again!");
            }
            try {
                JSONObject jsonObject = new JSONObject(((ApiFailException) throwable).getServerData());
                String verify = jsonObject.getString("verify");
                Purchase purchase = new Purchase(verify, "in-app-consume");
                consumePurchase(purchase);
            } catch (Exception e) {
                e.printStackTrace();
                log("dealDeliveryFail: exception --> " + e.toString());
            }
        } else {
            // Other errors post 10002 whatever the flag, and nothing is consumed, so the purchase
            // stays owned and is sent again on the next queryPurchases.
            log("dealDeliveryFail: Exception --> " + throwable.toString());
            notifyError(10002, throwable.getMessage());
        }
    }

    private void consumePurchase(Purchase purchase) {
        // Consuming by token lets the same in-app item be bought again; the outcome is only
        // logged.
        ConsumeParams params =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    log("onConsumeResponse succ --> " + purchaseToken);
                } else {
                    log("onConsumeResponse: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                }
            }
        };
        billingClient.consumeAsync(params, listener);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        final int responseCode = billingResult.getResponseCode();
        log("onBillingSetupFinished: " + responseCode + " " + billingResult.getDebugMessage());
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // A successful setup picks up purchases left unhandled from earlier sessions.
            queryPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // No reconnect is attempted, so later calls see a client that is not ready.
        log("onBillingServiceDisconnected");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        log("onPurchasesUpdated: \nresponseCode --> " + responseCode + "\ndebugMessage --> " + billingResult.getDebugMessage());
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases == null) {
                    log("onPurchasesUpdated: null purchase list");
                } else {
                    // OK with a non-null list re-queries all owned purchases, so earlier
                    // unconsumed ones are re-verified along with the new one.
                    queryPurchases();
                }
                break;
            // Cancel, developer error and already-owned only log: no PayResult is posted and
            // purchaseInProgress stays true.
            case BillingClient.BillingResponseCode.USER_CANCELED:
                log("onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                log("onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                log("onPurchasesUpdated: The user already owns this item");
                break;
            default:
                break;
        }
    }

    private void notifyError(int code, String msg) {
        // Each notify helper posts its result and then clears the flag, so a later delivery result
        // for the same purchase is not posted again.
        Bus.getDefault().post(PayResult.ofFailure(code, msg));
        purchaseInProgress = false;
    }

    private void notifySuccess(String msg) {
        Bus.getDefault().post(PayResult.ofSuccess(msg));
        purchaseInProgress = false;
    }
}
