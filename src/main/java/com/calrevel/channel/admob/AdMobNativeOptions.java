package com.calrevel.channel.admob;

/**
 * Native options add nothing beyond the shared AdMob options.
 */
public class AdMobNativeOptions extends AdMobOptions<AdMobNativeOptions.Builder> {

    /**
     * The type parameters let the shared AdMobOptions setters return this Builder for chaining.
     */
    public static class Builder extends AdMobOptions.Builder<AdMobNativeOptions, Builder> {

        @Override
        public AdMobNativeOptions build() {
            return new AdMobNativeOptions(this);
        }
    }

    public AdMobNativeOptions(Builder builder) {
        super(builder);
    }
}
