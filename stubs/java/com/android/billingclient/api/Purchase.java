// Stand-in for Google Play Billing (Purchase), not the maker's code: a purchase read from its JSON (token in "purchaseToken") and signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

    private final String originalJson;
    private final String signature;
    private final String purchaseToken;
    private AccountIdentifiers accountIdentifiers;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.purchaseToken = json.optString("purchaseToken");
        String accountId = json.optString("obfuscatedAccountId", null);
        this.accountIdentifiers = accountId == null ? null : new AccountIdentifiers(accountId);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** Null until a purchase flow (or the JSON's "obfuscatedAccountId") gives it an account id. */
    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    void setObfuscatedAccountId(String obfuscatedAccountId) {
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId);
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
