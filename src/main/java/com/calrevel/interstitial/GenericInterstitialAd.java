/*
 * Base type for interstitial ads: both constructors pass their arguments straight to GenericAd,
 * with the listener fixed to MatrixInterstitialAdListener so that adapters can report clicks,
 * dismissals and impressions.
 */
package com.calrevel.interstitial;

import android.content.Context;

import com.calrevel.GenericAd;

/**
 * Interstitial ads report their events to a MatrixInterstitialAdListener.
 */
public abstract class GenericInterstitialAd extends GenericAd<MatrixInterstitialAdListener> {
    protected GenericInterstitialAd(Context context, String unitId, MatrixInterstitialAdListener listener) {
        super(context, unitId, listener);
    }

    protected GenericInterstitialAd(Context context, String unitId, boolean isEnabled, MatrixInterstitialAdListener listener) {
        super(context, unitId, isEnabled, listener);
    }
}
