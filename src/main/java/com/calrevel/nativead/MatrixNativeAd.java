/*
 * Wraps a native ad created by reflection for one channel and acts as that ad's listener, so it
 * can track load and click state, map the loaded ad into a view and pass each event on to the
 * client listener. The Builder collects an optional ad view, view listener, template options and
 * style. The private constructor works out the template style and applies it to the view before
 * any ad exists. createAd loads the channel's native ad class and builds it with that channel's
 * options, passing this object as its listener. onAdLoaded then runs mapView, which builds the
 * channel's mapper and hands it the underlying ad object; reset and destroy clear state and pass
 * on to the view.
 */
package com.calrevel.nativead;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.calrevel.CalreVelLogger;
import com.calrevel.Channel;
import com.calrevel.MatrixAd;
import com.calrevel.nativead.template.GenericTemplateStyle;
import com.calrevel.nativead.template.TemplateStyle;
import com.calrevel.options.GenericOptions;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/*
* native ad wrapper for the supported sources
* will watch for the ad status and deliver callbacks to the client
*/
public final class MatrixNativeAd extends MatrixAd<GenericNativeAd, MatrixNativeAdListener> implements MatrixNativeAdListener {
    private final String logTag = MatrixNativeAd.class.getSimpleName();

    // view relative
    private MatrixNativeAdView adView;
    /**
     * Given to the ad view along with the template style, and dropped on destroy.
     */
    private MatrixNativeAdViewListener viewListener;
    /**
     * Either the builder's custom style or one built from the builder's TemplateStyle; when
     * non-null, createAd copies its media view setting into the channel options.
     */
    private GenericTemplateStyle templateStyle;

    /**
     * Set to true by the click callback, and to false at build time and on reset; isAdClicked
     * reports it.
     */
    private boolean adClicked;

    /**
     * Every setter returns the builder for chaining, and every field is optional; build passes the
     * whole builder to the private constructor.
     */
    public static class Builder extends MatrixAd.Builder<MatrixNativeAd, Builder, MatrixNativeAdListener> {

        public MatrixNativeAdView adView;
        public MatrixNativeAdViewListener viewListener;
        public MatrixNativeAdViewOptions templateOptions;
        public TemplateStyle templateStyle;
        public GenericTemplateStyle customStyle;

        public Builder(Context context) {
            super(context);
        }

        /*
        * set ad view
        * init with View style and click listener
        * */
        public Builder setAdView(MatrixNativeAdView adView, MatrixNativeAdViewListener listener) {
            this.adView = adView;
            viewListener = listener;
            return this;
        }

        /*
        * set template options for the built in ad template
        */
        public Builder setTemplateOptions(MatrixNativeAdViewOptions options) {
            templateOptions = options;
            return this;
        }

        /*
        * set the ad template style for the built in ads
        * */
        public Builder setTemplateStyle(TemplateStyle templateStyle) {
            this.templateStyle = templateStyle;
            return this;
        }

        /*
        * set the native ad template custom generic style
        * */
        public Builder setCustomStyle(GenericTemplateStyle templateStyle) {
            this.customStyle = templateStyle;
            return this;
        }

        @Override
        public MatrixNativeAd build() {
            return new MatrixNativeAd(this);
        }
    }

    /**
     * Wraps an ad that already exists for a known channel and registers this object as its
     * listener, so its callbacks reach this wrapper; no view, view listener or template style is
     * set here.
     */
    public MatrixNativeAd(Context context, GenericNativeAd ad, Channel channel) {
        super(context);
        this.ad = ad;
        this.ad.setListener(this);
        this.channel = channel;
    }

    private MatrixNativeAd(Builder builder) {
        super(builder);

        // view
        viewListener = builder.viewListener;
        adView = builder.adView;

        MatrixNativeAdViewOptions opts = builder.templateOptions;
        TemplateStyle style = builder.templateStyle;
        // A custom style takes priority; the TemplateStyle in style is only used when no custom
        // style was given.
        templateStyle = builder.customStyle;

        adClicked = false;

        // set ad view
        if (adView != null) {
            // Template setup only happens when a view was supplied, so without a view
            // templateStyle stays as the custom style, which may be null.
            if (templateStyle == null) {
                // init the template style
                templateStyle = GenericTemplateStyle.init(getContext(), style);
            }

            // set the template
            adView.setTemplateStyle(templateStyle, opts, viewListener);
        }

    }

    @Override
    public GenericNativeAd createAd() {
        // Any failure, such as a missing class, a missing constructor or an exception from the
        // constructor, is logged and turned into a null return.
        try {
            // instantialize ad
            final Class clazz = getContext().getClassLoader().loadClass(channel.getNativeClassName());

            // instantialize constructor
            final Constructor constructor = clazz.getDeclaredConstructor(Context.class,
                    getContext().getClassLoader().loadClass(channel.getNativeOptionsClassName()),
                    MatrixNativeAdListener.class);

            // load options of this channel
            if (!options.containsKey(channel)) {
                // A channel with no entry in options, or with a null entry, gets no ad and nothing
                // is constructed.
                return null;
            }
            GenericOptions opt = options.get(channel);
            if (opt == null) {
                return null;
            }

            // check if builtin template style apply
            if (templateStyle != null) {
                // The channel options are told whether the template shows a media view, taken from
                // the template's media view setting.
                opt.setHasMediaView(templateStyle.getMediaViewOptions().isEnabled());
            }

            // instantialize ad with constructor
            Object[] params = {getContext(), opt, this};
            // Lets the constructor be invoked even if it is not public.
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            return (GenericNativeAd)constructor.newInstance(params);
        } catch (Exception e) {
            CalreVelLogger.getInstance(getContext()).log(e);
            return null;
        }
    }

    /*
    * destroying ad
    */
    @Override
    public void destroy() {
        // The shared teardown runs first, then the view listener is released and the view is
        // destroyed.
        super.destroy();

        viewListener = null;

        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public String getEventPrefix(boolean subChannel) {
        // For example, a channel named "foo" gives "foo_nt_" when subChannel is true, and "nt_"
        // otherwise.
        return subChannel ? channel.getName() + "_nt_" : "nt_";
    }

    @Override
    public String getType() {
        return "nt";
    }

    /*
     * check if ad got clicked
     * */
    public boolean isAdClicked() {
        return this.adClicked;
    }

    /**
     * reset the ad creative
     */
    @Override
    public void reset() {
        super.reset();

        // Clearing the flag lets a reused wrapper report clicks for the new creative only.
        adClicked = false;

        if (adView != null) {
            adView.reset();
        }
    }

    /**
     * map the ad view with native ad object
     *
     * @param nativeAd the loaded native ad
     * @param adView the view to map the ad into
     */
    public void mapView(final GenericNativeAd nativeAd, final MatrixNativeAdView adView) {

        // stop shimmer
        if (adView != null) {
            // If stopping the shimmer throws, the error is logged and mapping is skipped entirely.
            try {
                adView.stopShimmer();
            } catch (Exception e) {
                CalreVelLogger.getInstance(getContext()).log(e);
                return;
            }
        }

        try {
            // instantialize ad
            Class adMapperClass = getContext().getClassLoader().loadClass(channel.getAdMapperClassName());
            Constructor constructor = adMapperClass.getDeclaredConstructor(Context.class, MatrixNativeAdView.class);

            Object[] params = { getContext(), adView };
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }

            // getDeclaredMethod only finds a getNativeAd declared on the wrapper's own runtime
            // class, not one it inherits; its result is the raw ad object given to the mapper.
            Method getNativeAd = nativeAd.getClass().getDeclaredMethod("getNativeAd");
            Object ad = getNativeAd.invoke(nativeAd);
            MatrixNativeAdMapper instance = (MatrixNativeAdMapper) constructor.newInstance(params);

            // getMethod finds the public setNativeAd(Object) inherited from MatrixNativeAdMapper,
            // so the raw ad is stored before map runs.
            Method method = adMapperClass.getMethod("setNativeAd", Object.class);
            method.invoke(instance, ad);

            // map view
            instance.map();
        } catch (Exception e) {
            Log.e("Ads", "err", e);
        }

    }

    @Override
    public void onAdClicked(GenericNativeAd ad) {
        // update click status
        log("click");
        // The flag is set before the client is called, so isAdClicked already returns true inside
        // its callback.
        adClicked = true;

        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String error, int code) {
        // Only these two codes hide the view; other errors leave it visible, and every error is
        // still passed to the shared handling.
        if (code == ERROR_CODE_ALL_FAIL || code == ERROR_CODE_PLACEMENT_DISABLE) {
            // hide the ad view for these error codes
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        }

        super.onAdFailedToLoad(ad, channel, error, code);
    }


    @Override
    public void onAdImpression(GenericNativeAd ad) {
        log("impress");

        if (listener != null) {
            listener.onAdImpression(ad);
        }
    }

    @Override
    public void onAdLoaded(GenericNativeAd ad) {
        // The ad is marked loaded and mapped into the view before the client listener hears of the
        // load.
        isAdLoaded = true;
        log("success");

        // perform view mapping
        mapView(ad, adView);

        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }
}
