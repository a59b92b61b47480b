// Stand-in for Google Play Billing (SkuDetails), not the maker's code: the details of one product, handed from the details query to the purchase flow.
package com.android.billingclient.api;

public class SkuDetails {
}
