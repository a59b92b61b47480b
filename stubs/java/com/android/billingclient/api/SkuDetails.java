// Stand-in for Google Play Billing (SkuDetails), not the maker's code: the details of one product; here only its id.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
