// Stand-in for the AdMob SDK (an ad service, not served): an interstitial from the stand-in
// inventory, shown as a full-screen dialog with the ad's headline and call to action; a tap on the
// call to action is a click, and closing the dialog reports the ad closed.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import standin.AdInventory;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private AdInventory.Ad ad;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Loads with no ad unit id set; the SDK throws IllegalStateException then.
        List<AdInventory.Ad> ads = AdInventory.take(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            ad = ads.isEmpty() ? null : ads.get(0);
            if (adListener == null) return;
            if (ad == null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            else adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return ad != null;
    }

    public void show() {
        if (ad == null) return;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView headline = new TextView(context);
        headline.setText(ad.headline);
        TextView callToAction = new TextView(context);
        callToAction.setText(ad.callToAction);
        callToAction.setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClicked();
                adListener.onAdLeftApplication();
            }
        });
        content.addView(headline);
        content.addView(callToAction);
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> {
            if (adListener != null) adListener.onAdClosed();
        });
        ad = null;
        dialog.show();
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdImpression();
        }
    }
}
