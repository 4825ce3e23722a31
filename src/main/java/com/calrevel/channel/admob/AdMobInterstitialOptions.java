/*
 * Interstitial options for AdMob: the builder inherits every setting from AdMobOptions.Builder,
 * and build only wraps it in this type, whose constructor hands the builder to AdMobOptions.
 */
package com.calrevel.channel.admob;

/**
 * Interstitial options add nothing beyond the shared AdMob options.
 */
public class AdMobInterstitialOptions extends AdMobOptions<AdMobInterstitialOptions.Builder> {

    public static class Builder extends AdMobOptions.Builder<AdMobInterstitialOptions, Builder> {

        @Override
        public AdMobInterstitialOptions build() {
            return new AdMobInterstitialOptions(this);
        }
    }

    public AdMobInterstitialOptions(Builder builder) {
        super(builder);
    }
}
