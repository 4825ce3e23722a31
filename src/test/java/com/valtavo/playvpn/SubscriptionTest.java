/*
 * Puts SplashActivity on its premium-offer turn and drives billing through PlayBilling, which sets
 * the setup and purchase-flow response codes and the purchases the store holds. Each test checks
 * the subscription state and the toasts. premiumOffer stores count 0 with the ad off, builds the
 * activity, which sets billing up, and drains the looper. subscribe clicks the offer's button and
 * drains again. PlayBilling is reset after each test.
 */
package com.valtavo.playvpn;

import static com.valtavo.playvpn.TestHost.logged;
import static com.valtavo.playvpn.TestHost.remoteConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PlayBilling;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @After
    public void tearDown() {
        PlayBilling.reset();
    }

    /** The splash's premium turn, with billing set up. */
    private SplashActivity premiumOffer() {
        // Count 0 makes this a premium turn with no ad above the offer.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("showPremium", 0).apply();
        remoteConfig("native_ad_on_premium", "no");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static void subscribe(SplashActivity splash) {
        splash.findViewById(R.id.subscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStoreAnswersUnpaidAndTheFlowEndsWithoutAPurchase() {
        // Starting subscribed shows that the setup's purchase check clears the state, rather than
        // leaving it unchanged.
        App.setSubscribed(true);
        premiumOffer();
        // Setup OK with no purchase in the store: not subscribed.
        assertFalse(App.isSubscribed());

        // Builds a second activity and takes it through the purchase flow.
        subscribe(premiumOffer());

        assertTrue(logged("FirebaseAnalytics", "Initiated_Premium_Checkout"));
        // The flow ends without a purchase, and the app reports that as a cancellation.
        assertEquals("Subscription Cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(App.isSubscribed());
    }

    @Test
    public void failedSetupAndFailedFlowShowTheFailureToasts() {
        PlayBilling.setSetupResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
        SplashActivity splash = premiumOffer();
        // A failed setup is reported as soon as the activity is built.
        assertEquals("Billing Unavailable. Please restart app and try again", ShadowToast.getTextOfLatestToast());

        PlayBilling.setSetupResponseCode(BillingClient.BillingResponseCode.OK);
        PlayBilling.setFlowResponseCode(BillingClient.BillingResponseCode.ERROR);
        subscribe(premiumOffer());
        // 6 is the numeric value of BillingResponseCode.ERROR, which is appended to the message.
        assertEquals("Unknown error while trying to subscribe : 6", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPurchaseNotSignedWithTheAppsKeyDoesNotSubscribe() throws Exception {
        // An acknowledged monthly purchase whose signature does not verify against the app's key,
        // so it must not count as a subscription.
        PlayBilling.addPurchase(new Purchase(
                "{\"productId\":\"delta_vpn_monthly\",\"purchaseState\":0,\"acknowledged\":true,\"purchaseToken\":\"token\"}",
                "c2lnbmVkIGJ5IG5vYm9keQ=="));

        premiumOffer();

        assertFalse(App.isSubscribed());
    }
}
