/*
 * Sets up the premium promo card. If the user already has a paid subscription, it hides the card
 * container. Otherwise it wires the subscribe button to the billing activity's subscribe flow and
 * keeps the skip button for later. init() looks up views in the activity and init(View) in a given
 * view, but both send clicks to billingActivity. showSkipButton relies on an init call having
 * taken the non-paid branch, because only that branch assigns btnSkip.
 */
package com.valtavo.playvpn;

import android.view.View;
import android.widget.Button;

public class PremiumCardPromoHelper {
    private InAppBillingActivity billingActivity;
    private Button subscribe;
    Button btnSkip;

    public PremiumCardPromoHelper(InAppBillingActivity billingActivity){
        this.billingActivity = billingActivity;
    }

    public void init(){
        if(App.isPaidSubscribed()){
            billingActivity.findViewById(R.id.premium_contain).setVisibility(View.GONE);
            return;
        }

        subscribe = billingActivity.findViewById(R.id.subscribe);
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingActivity.subscribe();
            }
        });
        btnSkip = billingActivity.findViewById(R.id.btnSkip);
    }

    public void showSkipButton(View.OnClickListener listener){
        btnSkip.setVisibility(View.VISIBLE);
        btnSkip.setOnClickListener(listener);
    }

    public void init(View view) {
        if(App.isPaidSubscribed()){
            view.findViewById(R.id.premium_contain).setVisibility(View.GONE);
            return;
        }

        subscribe = view.findViewById(R.id.subscribe);
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingActivity.subscribe();
            }
        });
        btnSkip = view.findViewById(R.id.btnSkip);
    }
}
