package com.calrevel.nativead;

import com.calrevel.Channel;
import com.calrevel.GenericAd;

/**
 * No-op base; subclasses override just the callbacks they need.
 */
public class MatrixNativeAdAbsListener implements MatrixNativeAdListener {
    @Override
    public void onAdLoaded(GenericNativeAd ad) {

    }

    @Override
    public void onAdFailedToLoad(GenericAd ad, Channel channel, String msg, int errorCode) {
        // The cast throws ClassCastException if a non-native ad arrives; it routes failures to the
        // native overload so subclasses override only that one.
        onAdFailedToLoad((GenericNativeAd)ad, channel, msg, errorCode);
    }

    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String msg, int errorCode) {

    }

    @Override
    public void onAdClicked(GenericNativeAd ad) {

    }

    @Override
    public void onAdImpression(GenericNativeAd ad) {

    }
}
