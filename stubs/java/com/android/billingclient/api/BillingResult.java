// Stand-in for Google Play Billing (billing 3.x API; a billing service, not served): the response code of a billing call.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
