/*
 * Wraps an AdMob AdView as a GenericBannerAd. The constructor builds one AdRequest from the
 * options, adding any test devices, and creates a standard-size banner view. load() sends that
 * same request to the view. AdMob's callbacks go to the inherited listener, and the opened event
 * is reported as a click. Callers place the view returned by getAdView() in their own layout.
 */
package com.calrevel.channel.admob;

import android.content.Context;

import com.calrevel.banner.GenericBannerAd;
import com.calrevel.banner.MatrixBannerAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBannerCalreVel extends GenericBannerAd {
    /**
     * Assigned once in the constructor, so getAdView returns this same view for the object's whole
     * life.
     */
    private AdView adView;
    private AdRequest request;

    public AdView getAdView() {
        return adView;
    }

    public AdMobBannerCalreVel(Context context, AdMobBannerOptions options,
                               MatrixBannerAdListener adListener) {
        super(context, options.getAdUnitId(), options.isEnabled(), adListener);

        AdRequest.Builder builder = new AdRequest.Builder();

        //set test device
        if (options.getDeviceList() != null && !options.getDeviceList().isEmpty()) {
            for (String device : options.getDeviceList()) {
                try {
                    // A device id that the builder rejects is printed and skipped, so the
                    // remaining ids are still added.
                    builder.addTestDevice(device);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        request = builder.build();

        adView = new AdView(this.getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getAdUnitId());

        //forward banner events to the listener
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (listener != null) {
                    listener.onAdDismissed(AdMobBannerCalreVel.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (listener != null) {
                    // AdMob supplies only an integer error code here, so the message argument is
                    // an empty string and the code is passed on unchanged.
                    listener.onAdFailedToLoad(AdMobBannerCalreVel.this, channel, "",i);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (listener != null) {
                    listener.onAdLoaded(AdMobBannerCalreVel.this);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (listener != null) {
                    listener.onAdClicked(AdMobBannerCalreVel.this);
                }
            }
        });
    }

    @Override
    public void load() {
        // Every call reuses the request built in the constructor; no new request or test-device
        // setup happens here.
        adView.loadAd(request);
    }
}
