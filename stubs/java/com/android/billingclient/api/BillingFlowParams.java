// Stand-in for Google Play Billing (BillingFlowParams), not the maker's code: the obfuscated account id of a purchase flow.
package com.android.billingclient.api;

public class BillingFlowParams {

    private final String obfuscatedAccountId;

    private BillingFlowParams(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public static class Builder {
        private String obfuscatedAccountId;

        private Builder() {
        }

        /**
         * This stub drops the SkuDetails; the real Builder keeps it to define what the flow sells.
         */
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(obfuscatedAccountId);
        }
    }
}
