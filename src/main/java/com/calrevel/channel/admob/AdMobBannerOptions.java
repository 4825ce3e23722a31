/*
 * Banner options with no fields of their own; the nested Builder only fixes AdMobOptions' type
 * parameters so build() returns this type.
 */
package com.calrevel.channel.admob;

public class AdMobBannerOptions extends AdMobOptions<AdMobBannerOptions.Builder> {

    public static class Builder extends AdMobOptions.Builder<AdMobBannerOptions, Builder> {

        @Override
        public AdMobBannerOptions build() {
            return new AdMobBannerOptions(this);
        }
    }

    public AdMobBannerOptions(Builder builder) {
        super(builder);
    }
}
