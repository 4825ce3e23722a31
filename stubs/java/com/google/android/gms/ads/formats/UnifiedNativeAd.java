// Stand-in for the AdMob SDK (an ad service, not served): a native ad served from the stand-in
// inventory. Its events go to the AdListener of the loader that served it.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

import standin.AdInventory;

public class UnifiedNativeAd extends NativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    private AdInventory.Ad ad;
    private final AdListener adListener;

    public UnifiedNativeAd(AdInventory.Ad ad, AdListener adListener) {
        this.ad = ad;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return ad == null ? null : ad.headline;
    }

    public String getBody() {
        return ad == null ? null : ad.body;
    }

    public String getCallToAction() {
        return ad == null ? null : ad.callToAction;
    }

    public NativeAd.Image getIcon() {
        return ad == null || ad.icon == null ? null : new NativeAd.Image(ad.icon);
    }

    public MediaContent getMediaContent() {
        return ad == null ? null : new MediaContent(ad.icon);
    }

    public void destroy() {
        ad = null;
    }

    AdListener getAdListener() {
        return adListener;
    }
}
