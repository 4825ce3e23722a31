/*
 * Banner placement that builds the channel's banner ad by reflection, passing itself as the ad's
 * listener, and after each load hands the ad to an optional MatrixBannerAdView for display.
 * Callbacks from the ad are logged under the bn type, recorded in adClicked or isAdLoaded, and
 * forwarded to the user's listener, while failures go through the base fallback. reset clears the
 * click flag and empties the view along with the base state.
 */
package com.calrevel.banner;

import android.content.Context;

import com.calrevel.CalreVelLogger;
import com.calrevel.MatrixAd;
import com.calrevel.options.GenericOptions;

import java.lang.reflect.Constructor;

public class MatrixBannerAd extends MatrixAd<GenericBannerAd, MatrixBannerAdListener> implements MatrixBannerAdListener {

    private final String logTag = MatrixBannerAd.class.getSimpleName();
    private boolean adClicked = false;
    private MatrixBannerAdView bannerView;

    private MatrixBannerAd(Builder builder) {
        super(builder);
        bannerView = builder.adView;
    }

    /**
     * The banner class must declare a (Context, options class, MatrixBannerAdListener)
     * constructor; passing this routes the ad's events through this class's callbacks. A channel
     * without options yields null, which load skips.
     */
    @Override
    public GenericBannerAd createAd() {

        try {

            // instantiate the object based on channel and ads type
            Class<?> bannerClass = getContext()
                    .getClassLoader()
                    .loadClass(channel.getBannerClassName());

            // find the constructor of the ads class
            Constructor<?> constructor = bannerClass.getDeclaredConstructor(Context.class,
                    getContext()
                            .getClassLoader()
                            .loadClass(channel.getBannerOptionsClassName()),
                    MatrixBannerAdListener.class);

            if (!options.containsKey(channel)) {
                return null;
            }

            GenericOptions options = this.options.get(channel);

            // null check is important in case no options is set for the ads
            if (options == null) {
                return null;
            }

            // create generic ad
            Object param[] = new Object[]{getContext(), options, this};

            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }

            return (GenericBannerAd) constructor.newInstance(param);

        } catch (Exception e) {

            CalreVelLogger.getInstance(getContext()).log(e);

            return null;
        }
    }

    @Override
    public String getEventPrefix(boolean isValidChannel) {
        if (!isValidChannel) {
            return "bn_";
        }
        return channel.getName() + "_bn_";
    }

    @Override
    public String getType() {
        return "bn";
    }

    /**
     * True after any click until reset.
     */
    public boolean isAdClicked() {
        return adClicked;
    }

    /**
     * The view gets the ad whether or not it validated; a null or unattachable ad is only printed
     * by the view. Since the base fallback calls load again, each retry attaches the new ad, and
     * earlier views stay until reset.
     */
    @Override
    public void load() {

        super.load();

        if (bannerView != null) {
            bannerView.loadAd(ad);
        }
    }

    @Override
    public void onAdClicked(GenericBannerAd ad) {

        log(CLICK);

        adClicked = true;

        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdDismissed(GenericBannerAd ad) {

        log(DISMISS);

        if (listener != null) {
            listener.onAdDismissed(ad);
        }
    }

    @Override
    public void onAdImpression(GenericBannerAd ad) {
        log(IMPRESS);

        if (listener != null) {
            listener.onAdImpression(ad);
        }
    }

    @Override
    public void onAdLoaded(GenericBannerAd ad) {

        // Set before logging and forwarding, so the listener already sees isAdLoaded as true.
        isAdLoaded = true;

        log(SUCCESS);

        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void reset() {
        super.reset();
        adClicked = false;
        if (bannerView != null) {
            bannerView.reset();
        }
    }

    public static class Builder extends MatrixAd.Builder<MatrixBannerAd, Builder, MatrixBannerAdListener> {

        public MatrixBannerAdView adView;

        public Builder(Context weakReference) {
            super(weakReference);
        }

        @Override
        public MatrixBannerAd build() {
            return new MatrixBannerAd(this);
        }

        /**
         * Returns the concrete Builder, so it can sit anywhere in the fluent chain.
         */
        public Builder setAdView(MatrixBannerAdView adView) {
            this.adView = adView;
            return this;
        }
    }
}
