/*
 * Base for channel-specific mappers that copy a loaded ad into a MatrixNativeAdView. The
 * constructor caches the view's child views, setNativeAd stores the channel's raw ad object, and
 * subclasses fill the cached views in map. MatrixNativeAd builds each mapper by reflection and
 * calls setNativeAd before map.
 */
package com.calrevel.nativead;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class MatrixNativeAdMapper {

    /**
     * Typed as Object so each channel can supply its own ad type; it is null until setNativeAd is
     * called.
     */
    protected Object nativeAd;

    protected Context context;
    protected MatrixNativeAdView nativeAdView;
    protected TextView adBody;
    protected TextView adCallToAction;
    protected MatrixNativeAdMediaView adMediaView;
    protected TextView adTitle;
    protected ViewGroup layoutAd;
    protected ViewGroup layoutAdChoice;
    protected ViewGroup layoutAdIcon;

    /**
     * adView must not be null, because its getters are called right away; the child views are read
     * once, here.
     */
    protected MatrixNativeAdMapper(Context context, MatrixNativeAdView adView){
        this.context = context;
        nativeAdView = adView;
        adBody = nativeAdView.getAdBody();
        adCallToAction = nativeAdView.getAdCallToAction();
        adMediaView = nativeAdView.getAdMediaView();
        adTitle = nativeAdView.getAdTitle();
        layoutAd = nativeAdView.getLayoutAd();
        layoutAdChoice = nativeAdView.getLayoutAdChoice();
        layoutAdIcon = nativeAdView.getAdIcon();
    }

    public void setNativeAd(Object nativeAd) {
        this.nativeAd = nativeAd;
    }

    public abstract void map();
}
