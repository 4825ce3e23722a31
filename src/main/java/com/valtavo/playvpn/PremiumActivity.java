/*
 * Shows a subscription offer screen on top of the in-app billing base class, which gets its public
 * key and product SKU from the two overrides. On creation, a subscribed user or a positive skip
 * check sends the user straight on. Otherwise the layout and promo helper are set up, and both
 * skip controls route to skip(). Each skip adds one to a counter in the default shared
 * preferences, closes this screen and opens the main screen.
 */
package com.valtavo.playvpn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class PremiumActivity extends InAppBillingActivity {
    static final String IAB_PUBLIC_KEY = "YOUR_IAB_PUBLIC_KEY";

    static final String IAB_BASIC_MONTHLY_SUBSCRIPTION_SKU = "delta_vpn_monthly";

    Button subscribe;
    Button skip;
    ImageView skip2;
    PremiumCardPromoHelper promoHelper;
    SharedPreferences prefs;

    /**
     * The counter starts at 0 when absent. Calling finish() before the start keeps this screen off
     * the back stack behind the main screen.
     */
    private void skip() {
        prefs.edit().putInt("showPremium", prefs.getInt("showPremium", 0) + 1).apply();
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public String getIABPublicKey() {
        return IAB_PUBLIC_KEY;
    }

    @Override
    public String getSubscriptionSKU() {
        return IAB_BASIC_MONTHLY_SUBSCRIPTION_SKU;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs must be assigned here, before shouldSkip() or skip() read it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (App.isSubscribed() || shouldSkip()) {
            skip();
            // Returning stops layout and listener setup for a screen that is already finishing.
            return;
        }
        setContentView(R.layout.activity_premium);
        promoHelper = new PremiumCardPromoHelper(this);
        skip2 = (ImageView) findViewById(R.id.btnSkip2);
        skip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        promoHelper.init();
        promoHelper.showSkipButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
    }

    public boolean shouldSkip() {
        if (prefs.getInt("showPremium", 0) % 3 != 0) {
        }
        return true;
    }
}
