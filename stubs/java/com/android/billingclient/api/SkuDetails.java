// Stand-in for Google Play Billing (billing 3.x API; a billing service, not served): a product as the store describes it.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;

    public SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }
}
