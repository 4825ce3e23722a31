/*
 * Fills a MatrixNativeAdView from the UnifiedNativeAd held by the base mapper. It clears the view
 * and wraps the inherited layout in a UnifiedNativeAdView. It then copies the headline, body, call
 * to action, icon and media into the layout and registers each asset view with AdMob. Any
 * exception is logged instead of thrown.
 */
package com.calrevel.channel.admob;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrevel.CalreVelLogger;
import com.calrevel.nativead.MatrixNativeAdMapper;
import com.calrevel.nativead.MatrixNativeAdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdMobNativeAdMapper extends MatrixNativeAdMapper {
    public AdMobNativeAdMapper(Context context, MatrixNativeAdView nativeAdView) {
        super(context, nativeAdView);
    }

    @Override
    public void map() {
        try {
            if (nativeAdView != null) {
                nativeAdView.reset();

                if (this.nativeAd != null) {
                    // The cast expects an AdMob UnifiedNativeAd; any other type throws
                    // ClassCastException, which the catch below logs.
                    UnifiedNativeAd ad = (UnifiedNativeAd) this.nativeAd;

                    UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
                    // The layout sits inside the UnifiedNativeAdView so AdMob can track clicks and
                    // impressions on the asset views it contains.
                    adView.addView(layoutAd);
                    nativeAdView.addView(adView);

                    //title
                    nativeAdView.setAdTitle(ad.getHeadline());
                    adView.setHeadlineView(adTitle);

                    //body
                    if (adBody != null) {
                        nativeAdView.setAdBody(ad.getBody());
                        adView.setBodyView(adBody);
                    }

                    //action
                    nativeAdView.setAdCallToAction(ad.getCallToAction());
                    adView.setCallToActionView(adCallToAction);

                    //icon
                    if (layoutAdIcon != null && ad.getIcon() != null) {
                        ImageView imageView = new ImageView(context);
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        imageView.setImageDrawable(ad.getIcon().getDrawable());
                        nativeAdView.setAdIcon(imageView);
                        adView.setIconView(imageView);
                    }

                    //media
                    if (adMediaView != null) {
                        MediaView mediaView = new MediaView(context);
                        mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        mediaView.setMediaContent(ad.getMediaContent());
                        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                        adView.setMediaView(mediaView);
                        nativeAdView.setAdMediaView(mediaView);
                    }

                    //set ad
                    adView.setNativeAd(ad);
                }
            }
        } catch (Exception e) {
            CalreVelLogger.getInstance(context).log(e);
        }
    }
}
