/*
 * A FrameLayout that shows an ad's media. On construction it inflates a layout found by name.
 * setImageUrl adds an ImageView that fills the frame and lets the caller's Listener load the
 * banner into it. reset and destroy remove every child.
 */
package com.calrevel.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.prisabex.ResourceHelper;

public final class MatrixNativeAdMediaView extends FrameLayout {

    /*
    * interface for binding banner
    * */
    public interface Listener {
        /**
         * The listener does the actual loading of bannerUrl into imageView; this view never
         * fetches the image itself.
         */
        void loadBanner(String bannerUrl, ImageView imageView);
    }

    public MatrixNativeAdMediaView(Context context) {
        super(context);

        initView();
    }

    public MatrixNativeAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public MatrixNativeAdMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // The layout is looked up by its resource name at runtime rather than through a generated
        // R constant.
        View.inflate(getContext(), ResourceHelper.getLayoutId(getContext(), "layout_native_ad_media"), this);
    }

    /**
     * destroy the ad
     */
    public void destroy() {
        reset();
    }

    /**
     * reset the ad creative
     */
    public void reset() {
        // This also removes the inflated layout, which is not inflated again, so afterwards only
        // views added later are shown.
        removeAllViews();
    }

    public void setImageUrl(String bannerUrl, Listener listener) {
        // With a null listener no view is added and the URL is ignored.
        if (listener != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The ImageView is attached before loading starts; each call adds another ImageView on
            // top of any earlier ones.
            addView(imageView);
            listener.loadBanner(bannerUrl, imageView);
        }
    }
}
