/*
 * Wraps a single AdMob UnifiedNativeAd as a GenericNativeAd, created in one of two ways. Built
 * from options, the constructor prepares an AdRequest and load() fetches an ad through an
 * AdLoader. Built around an ad already loaded elsewhere, it has no unit id, listener or request.
 * Loader callbacks go to the inherited listener, and each newly loaded ad replaces and destroys
 * the one held before. destroy() releases the request and the held ad.
 */
package com.calrevel.channel.admob;

import android.content.Context;
import android.os.Bundle;

import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.lang.reflect.Method;

public class AdMobNativeCalreVel extends GenericNativeAd {
    /**
     * Public and mutable; replaced on every successful load.
     */
    public UnifiedNativeAd nativeAd;
    private AdRequest adRequest;

    protected AdMobNativeCalreVel(Context context, AdMobNativeOptions options,
                               MatrixNativeAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);

        AdRequest.Builder builder = new AdRequest.Builder();

        //without a media view, ask the Facebook mediation adapter for a native banner
        if (!options.isHasMediaView()) {
            try {
                ClassLoader loader = context.getClassLoader();
                Class facebookExtras = loader.loadClass("com.google.ads.mediation.facebook.FacebookExtras");
                Class facebookAdapter = loader.loadClass("com.google.ads.mediation.facebook.FacebookAdapter");
                Method method = facebookExtras.getDeclaredMethod("setNativeBanner",
                        boolean.class);
                Method buildMethod = facebookExtras.getDeclaredMethod("build");
                Object instance = facebookExtras.newInstance();
                method.invoke(instance, true);
                // The extras bundle is keyed by the adapter class, so AdMob passes it only to the
                // Facebook adapter.
                builder.addNetworkExtrasBundle(facebookAdapter, (Bundle) buildMethod.invoke
                        (instance));
            } catch (Exception e) {
            }
        }

        //set test device
        if (options.getDeviceList() != null && !options.getDeviceList().isEmpty()) {
            for (String device : options.getDeviceList()) {
                try {
                    builder.addTestDevice(device);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        adRequest = builder.build();
    }

    public AdMobNativeCalreVel(Context context, UnifiedNativeAd nativeAd) {
        // adRequest stays null in this form, which only carries an ad that was loaded by someone
        // else.
        super(context, null, true, null);
        this.nativeAd = nativeAd;
    }

    @Override
    public void destroy() {
        super.destroy();
        adRequest = null;

        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    public Object getNativeAd() {
        return nativeAd;
    }

    @Override
    public void load() {
        try {
            // A fresh AdLoader is built on each call and not kept; the request made in the
            // constructor is reused.
            AdLoader.Builder builder = new AdLoader.Builder(getContext(), getAdUnitId());

            builder.withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    if (getListener() != null) {
                        getListener().onAdClicked(AdMobNativeCalreVel.this);
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (getListener() != null) {
                        // Forwards AdMob's integer error code with an empty message string.
                        getListener().onAdFailedToLoad(AdMobNativeCalreVel.this, channel,"", i);
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    if (getListener() != null) {
                        getListener().onAdImpression(AdMobNativeCalreVel.this);
                    }
                }
            }).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Only one ad is held at a time, so the previous one is destroyed before it is
                    // overwritten.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = unifiedNativeAd;
                    if (getListener() != null) {
                        getListener().onAdLoaded(AdMobNativeCalreVel.this);
                    }
                }
            }).build().loadAd(adRequest);
        } catch (Exception exception) {
            // Errors while building or starting the loader are printed and are not reported to the
            // listener.
            exception.printStackTrace();
        }
    }
}
