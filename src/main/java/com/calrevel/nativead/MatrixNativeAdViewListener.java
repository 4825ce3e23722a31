package com.calrevel.nativead;

import android.widget.ImageView;

/**
 * Loads the ad's images from their URLs into the views the ad view hands over.
 */
public interface MatrixNativeAdViewListener {
    /**
     * Implementations do the fetching and decoding; the ad view only passes the URL and the
     * target.
     */
    void loadAdChoice(String url, ImageView view);

    void loadBanner(String url, ImageView view);

    void loadIcon(String url, ImageView view);
}
