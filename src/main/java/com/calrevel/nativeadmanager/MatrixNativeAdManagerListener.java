/*
 * Native manager callbacks: the load results plus click and impression, each passed the manager
 * ad.
 */
package com.calrevel.nativeadmanager;

import com.calrevel.options.GenericAdListener;

public interface MatrixNativeAdManagerListener extends GenericAdListener<GenericNativeManagerAd> {
    void onAdClicked(GenericNativeManagerAd ad);

    void onAdImpression(GenericNativeManagerAd ad);
}
