/*
 * Interstitial callbacks: the load results from GenericAdListener, plus click, dismissal and
 * impression, each passed the interstitial.
 */
package com.calrevel.interstitial;

import com.calrevel.options.GenericAdListener;

public interface MatrixInterstitialAdListener extends GenericAdListener<GenericInterstitialAd> {
    void onAdClicked(GenericInterstitialAd ad);

    void onAdDismissed(GenericInterstitialAd ad);

    void onAdImpression(GenericInterstitialAd ad);
}
