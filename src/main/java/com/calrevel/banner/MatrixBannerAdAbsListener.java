/*
 * Empty implementations of the banner listener callbacks, letting a caller extend it and override
 * only the events it cares about.
 */
package com.calrevel.banner;

import com.calrevel.Channel;

@SuppressWarnings({"unused"})
public class MatrixBannerAdAbsListener implements MatrixBannerAdListener {

    @Override
    public void onAdClicked(GenericBannerAd ad) {

    }

    @Override
    public void onAdDismissed(GenericBannerAd ad) {

    }

    @Override
    public void onAdFailedToLoad(GenericBannerAd ad, Channel channel, String message, int code) {

    }

    @Override
    public void onAdImpression(GenericBannerAd ad) {

    }

    @Override
    public void onAdLoaded(GenericBannerAd ad) {

    }
}
