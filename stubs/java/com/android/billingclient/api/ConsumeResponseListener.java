// Stand-in for Google Play Billing (ConsumeResponseListener), not the maker's code: told whether a purchase was consumed.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
