package com.calrevel.banner;

import com.calrevel.Channel;
import com.calrevel.GenericAd;

/**
 * No-op listener; subclasses override only the callbacks they need.
 */
@SuppressWarnings({"unused"})
public class MatrixBannerAdAbsListener implements MatrixBannerAdListener {

    @Override
    public void onAdClicked(GenericBannerAd ad) {

    }

    @Override
    public void onAdDismissed(GenericBannerAd ad) {

    }

    // The cast throws if a non-banner ad is passed.
    @Override
    public void onAdFailedToLoad(GenericAd ad, Channel channel, String message, int code) {
        // forward to the banner-typed overload
        onAdFailedToLoad((GenericBannerAd) ad, channel, message, code);
    }

    public void onAdFailedToLoad(GenericBannerAd ad, Channel channel, String message, int code) {

    }

    @Override
    public void onAdImpression(GenericBannerAd ad) {

    }

    @Override
    public void onAdLoaded(GenericBannerAd ad) {

    }
}
