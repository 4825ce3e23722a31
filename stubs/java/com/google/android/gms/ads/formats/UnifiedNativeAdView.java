// Stand-in for the AdMob SDK (an ad service, not served): the container of a native ad's views.
// setNativeAd makes the registered asset views report clicks, and the impression follows once the
// main thread has shown the view.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private MediaView mediaView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        AdListener listener = ad.getAdListener();
        if (listener == null) return;
        for (View view : new View[]{headlineView, bodyView, callToActionView, iconView, mediaView}) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    listener.onAdOpened();
                    listener.onAdClicked();
                });
            }
        }
        // The impression is posted even if the view is never shown, unlike the SDK, which waits
        // until it is on screen.
        new Handler(Looper.getMainLooper()).post(listener::onAdImpression);
    }
}
