/*
 * Gives empty bodies to four MatrixNativeAdListener callbacks, so a subclass overrides only the ad
 * events it cares about and ignores the rest.
 */
package com.calrevel.nativead;

import com.calrevel.Channel;

public class MatrixNativeAdAbsListener implements MatrixNativeAdListener {
    @Override
    public void onAdLoaded(GenericNativeAd ad) {

    }

    /**
     * The channel, message and error code are dropped unless a subclass overrides this.
     */
    @Override
    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String msg, int errorCode) {

    }

    @Override
    public void onAdClicked(GenericNativeAd ad) {

    }

    @Override
    public void onAdImpression(GenericNativeAd ad) {

    }
}
