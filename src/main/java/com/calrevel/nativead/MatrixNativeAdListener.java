/*
 * Native ad callbacks: the load results plus click and impression; unlike banners, there is no
 * dismissal callback.
 */
package com.calrevel.nativead;

import com.calrevel.options.GenericAdListener;

public interface MatrixNativeAdListener extends GenericAdListener<GenericNativeAd> {
    void onAdClicked(GenericNativeAd ad);

    void onAdImpression(GenericNativeAd ad);
}
