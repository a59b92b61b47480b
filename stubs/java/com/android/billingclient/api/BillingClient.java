// Stand-in for Google Play Billing (BillingClient), not the maker's code: answers unpaid: a flow is cancelled unless a test's own call added a purchase (addTestPurchase); results on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /** Purchases the user holds (unconsumed), shared by every client as on one device. */
    private static final List<Purchase> HELD = new ArrayList<>();
    /** Purchases a test added that no purchase flow has reported yet. */
    private static final List<Purchase> WAITING = new ArrayList<>();

    /**
     * Test hook: the next purchase flow ends in this purchase (given the flow's obfuscated
     * account id), and queryPurchases lists it until it is consumed.
     */
    public static void addTestPurchase(Purchase purchase) {
        HELD.add(purchase);
        WAITING.add(purchase);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(ok());
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    /** Details come back for every id asked. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkus()) {
            details.add(new SkuDetails());
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(ok(), details);
            }
        });
    }

    /**
     * Ends as USER_CANCELED, or OK with the purchases a test added (then given the flow's
     * obfuscated account id), through the PurchasesUpdatedListener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "billing client is not ready");
        }
        final List<Purchase> bought = new ArrayList<>(WAITING);
        WAITING.clear();
        for (Purchase purchase : bought) {
            purchase.setObfuscatedAccountId(params.getObfuscatedAccountId());
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (purchasesListener == null) {
                    return;
                }
                if (bought.isEmpty()) {
                    purchasesListener.onPurchasesUpdated(
                            new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled"), null);
                } else {
                    purchasesListener.onPurchasesUpdated(ok(), bought);
                }
            }
        });
        return ok();
    }

    /** The held purchases, none unless a test added one. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            list.addAll(HELD);
        }
        return new Purchase.PurchasesResult(list);
    }

    /** OK for a held purchase's token (it is then gone), else ITEM_NOT_OWNED. */
    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        post(new Runnable() {
            @Override
            public void run() {
                Purchase found = null;
                for (Purchase purchase : HELD) {
                    if (purchase.getPurchaseToken().equals(token)) {
                        found = purchase;
                        break;
                    }
                }
                if (found == null) {
                    listener.onConsumeResponse(
                            new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "no held purchase has this token"), token);
                    return;
                }
                HELD.remove(found);
                WAITING.remove(found);
                listener.onConsumeResponse(ok(), token);
            }
        });
    }
}
