// Stand-in for the AdMob SDK (an ad service, not served): a banner view that shows the first ad of
// the stand-in inventory as text, or reports no fill. Events arrive on the main thread, as in the
// SDK; a tap on the shown ad is reported as opened and clicked.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import standin.AdInventory;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Loads even with no ad size or unit id set; the SDK throws IllegalStateException then.
        List<AdInventory.Ad> ads = AdInventory.take(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ads.isEmpty()) {
                if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText(ads.get(0).headline);
            text.setGravity(Gravity.CENTER);
            text.setOnClickListener(v -> {
                if (adListener == null) return;
                adListener.onAdOpened();
                adListener.onAdClicked();
            });
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (adListener != null) {
                adListener.onAdLoaded();
                adListener.onAdImpression();
            }
        });
    }
}
