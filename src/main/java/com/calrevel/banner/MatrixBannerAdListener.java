/*
 * Banner callbacks: the load results from GenericAdListener, plus click, dismissal and impression,
 * each passed the banner.
 */
package com.calrevel.banner;

import com.calrevel.options.GenericAdListener;

public interface MatrixBannerAdListener extends GenericAdListener<GenericBannerAd> {
    void onAdClicked(GenericBannerAd ad);

    void onAdDismissed(GenericBannerAd ad);

    void onAdImpression(GenericBannerAd ad);
}
