/*
 * Base type for native ads: both constructors pass their arguments straight to GenericAd and fix
 * the listener to MatrixNativeAdListener for click and impression reports.
 */
package com.calrevel.nativead;

import android.content.Context;

import com.calrevel.GenericAd;

/**
 * Native ads report their events to a MatrixNativeAdListener.
 */
public abstract class GenericNativeAd extends GenericAd<MatrixNativeAdListener> {
    protected GenericNativeAd(Context context, String unitId, MatrixNativeAdListener listener) {
        super(context, unitId, listener);
    }

    protected GenericNativeAd(Context context, String unitId, boolean isEnabled, MatrixNativeAdListener listener) {
        super(context, unitId, isEnabled, listener);
    }
}
