/*
 * Maps each ad network to the fully qualified class names of its ad implementations and their
 * option classes, so callers can load them by name and can look a network up from its string name.
 * After its name, each constant passes nine class names in a fixed order: native, native options,
 * ad mapper, banner, banner options, interstitial, interstitial options, native manager and native
 * manager options. A null entry means the network has no such ad type, so any getter here may
 * return null and callers must check before loading.
 */
package com.calrevel;

import com.calrevel.constant.Constant;

/**
 * The ad networks a placement can try, each with the class names of its ad types, loaded by name
 * so that a network's module is only needed when it is used. A type a network does not offer has
 * no class name (null).
 */
public enum Channel {
    /**
     * GAD fills all nine positions, so every ad type is available through it.
     */
    GAD(ChannelNew.GAD,
            Constant.COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_NATIVE_AD_MATRIX,
            Constant.COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_NATIVE_OPTIONS,
            Constant.COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_NATIVE_AD_MAPPER,
            Constant.COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_BANNER_AD_MATRIX,
            Constant.COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_BANNER_OPTIONS,
            Constant.COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_INTERSTITIAL_AD_MATRIX,
            Constant.COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_INTERSTITIAL_OPTIONS,
            Constant.COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_NATIVE_MANAGER_AD_MATRIX,
            Constant.COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_NATIVE_MANAGER_OPTIONS),
    FAN(ChannelNew.FAN,
            Constant.COM_CALREVEL_CHANNEL_FAN_FAN_NATIVE_AD_MATRIX,
            Constant.COM_CALREVEL_CHANNEL_FAN_FAN_NATIVE_OPTIONS,
            Constant.COM_CALREVEL_CHANNEL_FAN_FAN_NATIVE_AD_MAPPER,
            Constant.COM_CALREVEL_CHANNEL_FAN_FAN_BANNER_AD_MATRIX,
            Constant.COM_CALREVEL_CHANNEL_FAN_FAN_BANNER_OPTIONS,
            Constant.COM_CALREVEL_CHANNEL_FAN_FAN_INTERSTITIAL_AD_MATRIX,
            Constant.COM_CALREVEL_CHANNEL_FAN_FAN_INTERSTITIAL_OPTIONS,
            Constant.COM_CALREVEL_CHANNEL_FAN_FANNATIVE_MANAGER_AD_MATRIX,
            Constant.COM_CALREVEL_CHANNEL_FAN_FANNATIVE_MANAGER_OPTIONS),
    /**
     * MP offers only native and interstitial ads; its banner and native manager positions are
     * null.
     */
    MP(ChannelNew.MP,
            Constant.COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_NATIVE_AD_MATRIX,
            Constant.COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_NATIVE_OPTIONS,
            Constant.COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_NATIVE_AD_MAPPER,
            null,
            null,
            Constant.COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_INTERSTITIAL_AD_MATRIX,
            Constant.COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_INTERSTITIAL_OPTIONS,
            null,
            null),
    /**
     * UN is named by the literal "un" and fills only the two interstitial positions, so
     * interstitials are the only ads it can supply.
     */
    UN("un",
            null,
            null,
            null,
            null,
            null,
            Constant.COM_CALREVEL_CHANNEL_UNITY_UNITY_INTERSTITIAL_AD_MATRIX,
            Constant.COM_CALREVEL_CHANNEL_UNITY_UNITY_INTERSTITIAL_OPTIONS,
            null,
            null);

    /**
     * Matched case-insensitively by fromString; the nine fields after it hold class names, any of
     * which may be null.
     */
    private final String name;
    private final String nativeClassName;
    private final String nativeOptionsClassName;
    private final String adMapperClassName;
    private final String bannerClassName;
    private final String bannerOptionsClassName;
    private final String interstitialClassName;
    private final String interstitialOptionsClassName;
    private final String nativeManagerClassName;
    private final String nativeManagerOptionsClassName;

    /**
     * The arguments are positional and all are Strings, so swapping two of them in a constant
     * still compiles but hands out the wrong class name.
     */
    Channel(String name, String nativeClassName, String nativeOptionsClassName, String adMapperClassName,
            String bannerClassName, String bannerOptionsClassName, String interstitialClassName,
            String interstitialOptionsClassName, String nativeManagerClassName, String nativeManagerOptionsClassName) {
        this.name = name;
        this.nativeClassName = nativeClassName;
        this.nativeOptionsClassName = nativeOptionsClassName;
        this.adMapperClassName = adMapperClassName;
        this.bannerClassName = bannerClassName;
        this.bannerOptionsClassName = bannerOptionsClassName;
        this.interstitialClassName = interstitialClassName;
        this.interstitialOptionsClassName = interstitialOptionsClassName;
        this.nativeManagerClassName = nativeManagerClassName;
        this.nativeManagerOptionsClassName = nativeManagerOptionsClassName;
    }

    /**
     * Takes a channel name such as "gad"; an unknown name throws.
     */
    public static Channel fromString(String name) {
        // Scans the constants in declaration order and returns the first case-insensitive match;
        // for example, fromString("UN") returns UN because "un".equalsIgnoreCase("UN") is true. A
        // null name matches nothing.
        for (Channel channel : values()) {
            if (channel.name.equalsIgnoreCase(name)) {
                return channel;
            }
        }
        // Reached for any unknown name and for null, so callers that take names from configuration
        // must be ready for IllegalArgumentException.
        throw new IllegalArgumentException("Unknown ad channel: " + name);
    }

    public String getName() {
        return name;
    }

    public String getNativeClassName() {
        return nativeClassName;
    }

    public String getNativeOptionsClassName() {
        return nativeOptionsClassName;
    }

    public String getAdMapperClassName() {
        return adMapperClassName;
    }

    public String getBannerClassName() {
        return bannerClassName;
    }

    public String getBannerOptionsClassName() {
        return bannerOptionsClassName;
    }

    public String getInterstitialClassName() {
        return interstitialClassName;
    }

    public String getInterstitialOptionsClassName() {
        return interstitialOptionsClassName;
    }

    public String getNativeManagerClassName() {
        return nativeManagerClassName;
    }

    public String getNativeManagerOptionsClassName() {
        return nativeManagerOptionsClassName;
    }

    /**
     * No channel provides an app wall.
     */
    public String getAppwallClassName() {
        // Null for every constant, so a lookup of app wall classes finds nothing on any channel.
        return null;
    }

    public String getAppwallOptionClassName() {
        return null;
    }
}
