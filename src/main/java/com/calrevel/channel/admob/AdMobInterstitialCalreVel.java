/*
 * Adapts an AdMob InterstitialAd to the library's interstitial type. The constructor builds one ad
 * request and one InterstitialAd for the options' unit id, then relays each AdMob event to the
 * listener with this wrapper as the ad. load sends the stored request, and show displays the ad
 * only once AdMob reports it loaded.
 */
package com.calrevel.channel.admob;

import android.content.Context;

import com.calrevel.interstitial.GenericInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Wraps an AdMob InterstitialAd and forwards its events to a MatrixInterstitialAdListener.
 */
public class AdMobInterstitialCalreVel extends GenericInterstitialAd {
    private InterstitialAd interstitialAd;
    private AdRequest request;

    public AdMobInterstitialCalreVel(Context context, AdMobInterstitialOptions options,
                                     MatrixInterstitialAdListener adListener) {
        super(context, options.getAdUnitId(), options.isEnabled(), adListener);

        AdRequest.Builder builder = new AdRequest.Builder();

        //set test device
        if (options.getDeviceList() != null && !options.getDeviceList().isEmpty()) {
            // Each test device is added on its own, so an id that throws is printed and skipped
            // while the remaining ids are still added.
            for (String device : options.getDeviceList()) {
                try {
                    builder.addTestDevice(device);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        // The request is built once here and reused by every call to load.
        request = builder.build();

        interstitialAd = new InterstitialAd(this.getContext());
        interstitialAd.setAdUnitId(getAdUnitId());

        //forward interstitial events to the listener
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Each relay checks for a null listener, so an ad created without one still loads
                // and shows, just with no callbacks.
                if (listener != null) {
                    listener.onAdClicked(AdMobInterstitialCalreVel.this);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (listener != null) {
                    listener.onAdDismissed(AdMobInterstitialCalreVel.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (listener != null) {
                    // AdMob's error code is passed through unchanged as the code, with an empty
                    // message.
                    listener.onAdFailedToLoad(AdMobInterstitialCalreVel.this, channel, "", i);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (listener != null) {
                    listener.onAdImpression(AdMobInterstitialCalreVel.this);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (listener != null) {
                    listener.onAdLoaded(AdMobInterstitialCalreVel.this);
                }
            }
        });
    }

    @Override
    public void load() {
        interstitialAd.loadAd(request);
    }

    /**
     * Found by name by MatrixInterstitialAd.show().
     */
    public void show() {
        // Until AdMob reports the ad loaded, show does nothing and fires no callback, so callers
        // should wait for onAdLoaded.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
