/*
 * Base activity that manages one Play Billing subscription; subclasses supply the SKU and the
 * public key used to check purchase signatures. onCreate builds and connects the client, then
 * scans existing subscription purchases, while new purchases arrive through onPurchasesUpdated. In
 * both paths, the first purchase that matches the SKU, is PURCHASED and has a valid signature
 * either marks the user subscribed or is acknowledged first, and the flag is set once
 * acknowledgement succeeds. The flag itself is kept in App. subscribe() fetches SKU details and
 * launches the purchase flow, and onDestroy ends the connection.
 */
package com.valtavo.playvpn;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.valtavo.playvpn.util.Security;

import java.util.ArrayList;
import java.util.List;

public abstract class InAppBillingActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    public abstract String getSubscriptionSKU();

    public abstract String getIABPublicKey();

    private BillingClient billingClient;

    protected boolean isSubscribed() {
        return App.isSubscribed();
    }

    /**
     * Verifies the purchase signature against the app's public key.
     *
     * @return true if the signature is valid or false otherwise
     */
    private boolean isSignatureValid(Purchase purchase) {
        // Builds the key from the subclass's encoded public key and checks the signature over the
        // purchase's original JSON.
        return Security.verify(Security.generatePublicKey(getIABPublicKey()), purchase.getOriginalJson(), purchase.getSignature());
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializing the billing client
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this).build();

        // Starting the connection to google play
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A setup failure is reported through the same toasts as purchase errors.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    handleIabFailure(billingResult.getResponseCode());
                } else {
                    // Querying and acknowledge the existing purchases
                    Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    if (queryPurchase.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        List<Purchase> purchases = queryPurchase.getPurchasesList();
                        if (purchases != null) {
                            // Stops at the first qualifying purchase, and marks the user
                            // unsubscribed if none qualifies. A non-OK query or a null list leaves
                            // the stored flag as it is.
                            for (Purchase purchase : purchases) {
                                if (purchase.getSku().equals(getSubscriptionSKU()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && isSignatureValid(purchase)) {
                                    if (purchase.isAcknowledged()) {
                                        setSubscribed(true);
                                    } else {
                                        acknowledgePurchase(purchase);
                                    }
                                    return;
                                }
                            }

                            setSubscribed(false);
                        }
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only shows a toast; no reconnect is attempted here.
                Toast.makeText(InAppBillingActivity.this, "Unable To Connect To Billing Service", Toast.LENGTH_LONG).show();
            }
        });


    }

    @Override
    public void onDestroy() {
        if (billingClient != null) {
            // Ends the billing connection before the activity is destroyed.
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    /**
     * Maps a response code to a toast. Only ERROR includes the numeric code in its message, and
     * any unlisted code gets the generic message.
     */
    private void handleIabFailure(int code) {
        if (code == BillingClient.BillingResponseCode.ERROR) {
            Toast.makeText(this, "Unknown error while trying to subscribe : " + code, Toast.LENGTH_LONG).show();
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            // User clicked the back button.
            Toast.makeText(this, "Subscription Cancelled", Toast.LENGTH_LONG).show();
        } else if (code == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            Toast.makeText(this, "Billing Unavailable. Please restart app and try again", Toast.LENGTH_LONG).show();

        } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Toast.makeText(this, "You already own this item", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Error while trying to subscribe", Toast.LENGTH_LONG).show();
        }
    }

    protected void acknowledgePurchase(Purchase purchase) {
        // A purchase that is already acknowledged needs nothing here.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    // The subscription is recorded only when Play confirms the acknowledgement; on
                    // failure the flag is left unchanged.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Toast.makeText(InAppBillingActivity.this, "Purchase Done. Restart App To Load Pro", Toast.LENGTH_LONG).show();
                        setSubscribed(true);
                    } else {
                        Toast.makeText(InAppBillingActivity.this, "Subscription Activation Failed. Please contact support", Toast.LENGTH_LONG).show();
                        handleIabFailure(billingResult.getResponseCode());
                    }
                }
            });

        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Updates are ignored when the client is missing or not ready.
        if (billingClient != null) {
            if (billingClient.isReady()) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    handleIabFailure(billingResult.getResponseCode());
                } else {
                    // Uses the same rule as onCreate, where the first matching, purchased,
                    // correctly signed item wins. A list holding only a PENDING purchase finds no
                    // match and marks the user unsubscribed.
                    for (Purchase purchase : purchases) {
                        if (purchase.getSku().equals(getSubscriptionSKU()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && isSignatureValid(purchase)) {
                            if (purchase.isAcknowledged()) {
                                setSubscribed(true);
                                Toast.makeText(this, "Purchase Done. Restart App To Load Pro", Toast.LENGTH_LONG).show();
                            } else {
                                acknowledgePurchase(purchase);
                            }
                            return;
                        }
                    }

                    setSubscribed(false);
                }
            }
        }
    }

    /**
     * Every billing path writes the flag through here, so all of them share App's state.
     */
    protected void setSubscribed(boolean subscribed) {
        App.setSubscribed(subscribed);
    }

    public void subscribe() {
        // Needs a ready client; otherwise the request is reported as billing unavailable.
        if (billingClient != null && billingClient.isReady()) {
            List<String> skuList = new ArrayList<>();
            skuList.add(getSubscriptionSKU());
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            // The response can arrive after the activity has started finishing, in
                            // which case nothing is launched.
                            if (isFinishing()) {
                                return;
                            }

                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                handleIabFailure(billingResult.getResponseCode());
                            } else {
                                Analytics.clickPremium(InAppBillingActivity.this);

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetailsList.get(0))
                                        .build();
                                int responseCode = billingClient.launchBillingFlow(InAppBillingActivity.this, billingFlowParams).getResponseCode();
                                // Launch errors such as ITEM_ALREADY_OWNED are shown right away;
                                // the purchase result itself arrives later in onPurchasesUpdated.
                                if (responseCode != BillingClient.BillingResponseCode.OK) {
                                    handleIabFailure(responseCode);
                                }
                            }
                        }
                    });
        } else {
            handleIabFailure(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
        }
    }

}
