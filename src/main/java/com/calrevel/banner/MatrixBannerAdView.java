/*
 * A RelativeLayout that shows a banner ad by fetching the ad's view through reflection and adding
 * it as a child; reset removes every child.
 */
package com.calrevel.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

/**
 * Layout that holds the banner ad's view.
 */

public class MatrixBannerAdView extends RelativeLayout {


    public MatrixBannerAdView(Context context) {
        this(context, null);
    }

    public MatrixBannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("WeakerAccess")
    public MatrixBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * getDeclaredMethod looks only at the ad's concrete class, so that class itself must declare a
     * callable no-argument getAdView returning a View. A null ad, a missing or inaccessible
     * method, or a wrong type is printed and leaves the layout as it was.
     */
    private void attachAdView(GenericBannerAd ad) {

        try {

            Class<?> cls = ad.getClass();
            Method method = cls.getDeclaredMethod("getAdView");
            View view = (View) method.invoke(ad);
            addView(view);

        } catch (Exception e) {

            e.printStackTrace();

            // nothing could be done if can not attach the ad
        }
    }

    public void loadAd(GenericBannerAd ad) {
        attachAdView(ad);
    }

    public void reset() {
        removeAllViews();
    }
}
