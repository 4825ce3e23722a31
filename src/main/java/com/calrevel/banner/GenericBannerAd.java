/*
 * Base type for banner ads whose callbacks go to a MatrixBannerAdListener; both constructors pass
 * the context, unit id, optional testing flag and listener straight to GenericAd.
 */
package com.calrevel.banner;

import android.content.Context;

import com.calrevel.GenericAd;

public abstract class GenericBannerAd extends GenericAd<MatrixBannerAdListener> {

    protected GenericBannerAd(Context context, String unitId, MatrixBannerAdListener listener) {
        super(context, unitId, listener);
    }

    protected GenericBannerAd(Context context, String unitId, boolean isTesting, MatrixBannerAdListener listener) {
        super(context, unitId, isTesting, listener);
    }

}
