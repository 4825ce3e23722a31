/*
 * Central table of string literals: fully qualified Java class names for the library's per-channel
 * ad classes and for classes of the ad SDKs they wrap, plus short codes that name ad formats.
 * Because these are strings rather than class references, a named class is looked up only when
 * code loads it by name, as MatrixInterstitialAd does through ClassLoader.loadClass. A misspelt or
 * moved class therefore fails at run time, not at compile time. Every field is a static final
 * String with a literal value, so Java inlines it into callers, and callers must be recompiled
 * when a value changes.
 */
package com.calrevel.constant;

/**
 * Holds only constants; nothing here is computed or mutable, and no constant refers to another.
 */
public class Constant {
    /**
     * Each *_AD_MATRIX value names a class ending in CalreVel and has a matching *_OPTIONS
     * constant for the same channel and format. This matches the pair of classes that
     * MatrixInterstitialAd loads together when it builds one interstitial.
     */
    public static final String COM_CALREVEL_CHANNEL_CP_CP_INTERSTITIAL_AD_MATRIX = "com.calrevel.channel.cp.CpInterstitialCalreVel";
    public static final String COM_CALREVEL_CHANNEL_CP_CP_INTERSTITIAL_OPTIONS = "com.calrevel.channel.cp.CpInterstitialOptions";
    /**
     * *_AD_MAPPER names appear only beside native formats in this table, never beside banner or
     * interstitial ones.
     */
    public static final String COM_CALREVEL_CHANNEL_CP_CP_NATIVE_AD_MAPPER = "com.calrevel.channel.cp.CpNativeAdMapper";
    public static final String COM_CALREVEL_CHANNEL_CP_CP_NATIVE_AD_MATRIX = "com.calrevel.channel.cp.CpNativeCalreVel";
    public static final String COM_CALREVEL_CHANNEL_CP_CP_NATIVE_OPTIONS = "com.calrevel.channel.cp.CpNativeOptions";

    /**
     * Configuration class names are listed only for the cp, admob, fan and mopub channels; unity
     * and the doubleclickforpublisher package have none here.
     */
    public static final String COM_CALREVEL_CHANNEL_CP_CPCONFIGURATION = "com.calrevel.channel.cp.CpConfiguration";
    /**
     * Unity has only an interstitial pair, so no other Unity format can be named from this table.
     */
    public static final String COM_CALREVEL_CHANNEL_UNITY_UNITY_INTERSTITIAL_AD_MATRIX = "com.calrevel.channel.unity.UnityInterstitialCalreVel";
    public static final String COM_CALREVEL_CHANNEL_UNITY_UNITY_INTERSTITIAL_OPTIONS = "com.calrevel.channel.unity.UnityInterstitialOptions";

    //admob
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_BANNER_AD_MATRIX = "com.calrevel.channel.admob.AdMobBannerCalreVel";
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_BANNER_OPTIONS = "com.calrevel.channel.admob.AdMobBannerOptions";
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_CONFIGURATION = "com.calrevel.channel.admob.AdMobConfiguration";
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_INTERSTITIAL_AD_MATRIX = "com.calrevel.channel.admob.AdMobInterstitialCalreVel";
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_INTERSTITIAL_OPTIONS = "com.calrevel.channel.admob.AdMobInterstitialOptions";
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_NATIVE_AD_MAPPER = "com.calrevel.channel.admob.AdMobNativeAdMapper";
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_NATIVE_AD_MATRIX = "com.calrevel.channel.admob.AdMobNativeCalreVel";
    /**
     * Native manager entries exist only for the admob and fan channels.
     */
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_NATIVE_MANAGER_AD_MATRIX = "com.calrevel.channel.admob.AdMobNativeManagerCalreVel";
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_NATIVE_MANAGER_OPTIONS = "com.calrevel.channel.admob.AdMobNativeManagerOptions";
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_NATIVE_OPTIONS = "com.calrevel.channel.admob.AdMobNativeOptions";

    //facebook
    public static final String COM_CALREVEL_CHANNEL_FAN_FAN_BANNER_AD_MATRIX = "com.calrevel.channel.fan.FANBannerCalreVel";
    public static final String COM_CALREVEL_CHANNEL_FAN_FAN_BANNER_OPTIONS = "com.calrevel.channel.fan.FANBannerOptions";
    public static final String COM_CALREVEL_CHANNEL_FAN_FAN_NATIVE_AD_MAPPER = "com.calrevel.channel.fan.FANNativeAdMapper";
    public static final String COM_CALREVEL_CHANNEL_FAN_FAN_NATIVE_AD_MATRIX = "com.calrevel.channel.fan.FANNativeCalreVel";
    public static final String COM_CALREVEL_CHANNEL_FAN_FAN_NATIVE_OPTIONS = "com.calrevel.channel.fan.FANNativeOptions";
    public static final String COM_CALREVEL_CHANNEL_FAN_FAN_INTERSTITIAL_AD_MATRIX = "com.calrevel.channel.fan.FANInterstitialCalreVel";
    public static final String COM_CALREVEL_CHANNEL_FAN_FAN_INTERSTITIAL_OPTIONS = "com.calrevel.channel.fan.FANInterstitialOptions";
    public static final String COM_CALREVEL_CHANNEL_FAN_FANCONFIGURATION = "com.calrevel.channel.fan.FANConfiguration";
    public static final String COM_CALREVEL_CHANNEL_FAN_FANNATIVE_MANAGER_AD_MATRIX = "com.calrevel.channel.fan.FANNativeManagerCalreVel";
    public static final String COM_CALREVEL_CHANNEL_FAN_FANNATIVE_MANAGER_OPTIONS = "com.calrevel.channel.fan.FANNativeManagerOptions";


    //mopub
    public static final String COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_CONFIGURATION = "com.calrevel.channel.mopub.MoPubConfiguration";
    public static final String COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_INTERSTITIAL_AD_MATRIX = "com.calrevel.channel.mopub.MoPubInterstitialCalreVel";
    public static final String COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_INTERSTITIAL_OPTIONS = "com.calrevel.channel.mopub.MoPubInterstitialOptions";
    public static final String COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_NATIVE_AD_MAPPER = "com.calrevel.channel.mopub.MoPubNativeAdMapper";
    public static final String COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_NATIVE_AD_MATRIX = "com.calrevel.channel.mopub.MoPubNativeCalreVel";
    public static final String COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_NATIVE_OPTIONS = "com.calrevel.channel.mopub.MoPubNativeOptions";

    //dfp
    public static final String COM_CALREVEL_CHANNEL_DOUBLECLICKFORPUBLISHER_DFP_NATIVE_OPTIONS = "com.calrevel.channel.doubleclickforpublisher.DfpNativeOptions";

    //fan native
    public static final String COM_FACEBOOK_ADS_NATIVE_AD = "com.facebook.ads.NativeAd";
    /**
     * From here on the names are classes of the wrapped SDKs rather than of this library, so they
     * need changing only when those SDKs rename or move a class.
     */
    public static final String COM_FACEBOOK_ADS_AD_OPTIONS_VIEW = "com.facebook.ads.AdOptionsView";
    public static final String COM_FACEBOOK_ADS_NATIVE_AD_BASE = "com.facebook.ads.NativeAdBase";
    public static final String COM_FACEBOOK_ADS_AD_CHOICES_VIEW = "com.facebook.ads.AdChoicesView";
    public static final String COM_FACEBOOK_ADS_MEDIA_VIEW = "com.facebook.ads.MediaView";
    public static final String COM_FACEBOOK_ADS_NATIVE_BANNER_AD = "com.facebook.ads.NativeBannerAd";
    /**
     * The $ marks a nested class in its binary name, which is the form ClassLoader.loadClass and
     * Class.forName expect; written with a dot instead, the lookup would not resolve. The same
     * holds for the other $ entries below.
     */
    public static final String COM_FACEBOOK_ADS_NATIVE_AD$_IMAGE = "com.facebook.ads.NativeAd$Image";
    public static final String COM_FACEBOOK_ADS_NATIVE_AD_LAYOUT = "com.facebook.ads.NativeAdLayout";

    //mopub
    public static final String COM_MOPUB_NATIVEADS_VIEW_BINDER = "com.mopub.nativeads.ViewBinder";
    public static final String COM_MOPUB_NATIVEADS_MO_PUB_NATIVE = "com.mopub.nativeads.MoPubNative";
    public static final String COM_MOPUB_NATIVEADS_MO_PUB_STATIC_NATIVE_AD_RENDERER = "com.mopub.nativeads.MoPubStaticNativeAdRenderer";
    public static final String COM_MOPUB_NATIVEADS_VIEW_BINDER$_BUILDER = "com.mopub.nativeads.ViewBinder$Builder";

    //dfp
    public static final String COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_MEDIA_VIEW = "com.google.android.gms.ads.formats.MediaView";
    public static final String COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_UNIFIED_NATIVE_AD = "com.google.android.gms.ads.formats.UnifiedNativeAd";
    public static final String COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_UNIFIED_NATIVE_AD_VIEW = "com.google.android.gms.ads.formats.UnifiedNativeAdView";
    public static final String COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_NATIVE_AD$_IMAGE = "com.google.android.gms.ads.formats.NativeAd$Image";
    public static final String COM_GOOGLE_ANDROID_GMS_ADS_AD_VIEW = "com.google.android.gms.ads.AdView";


    /**
     * Two-letter format codes. MatrixInterstitialAd returns INTERSTITIAL from getType and joins it
     * into event prefixes such as it_, so changing that value renames every interstitial event.
     */
    public static final String NATIVE = "nt";
    public static final String BANNER = "bn";
    public static final String APPWALL = "aw";
    public static final String INTERSTITIAL = "it";
    public static final String NATIVE_MANAGER = "nm";

    public static final String ADS = "ads";

    /**
     * Unlike the other entries, this points outside the com.calrevel packages, despite the
     * constant's name.
     */
    public static final String COM_CALREVEL_CHANNEL_CP_IMAGELOADER = "app.crosspromotion.ImageLoader";

    /**
     * The remaining DFP constants follow the same AD_MATRIX, OPTIONS and AD_MAPPER roles as the
     * sections above, but their names drop the COM_CALREVEL_CHANNEL_ prefix.
     */
    public static final String DFP_NATIVE_AD_MATRIX = "com.calrevel.channel.doubleclickforpublisher.DfpNativeCalreVel";



    public static final String DFP_INTERSTITIAL_AD_MATRIX = "com.calrevel.channel.doubleclickforpublisher.DfpInterstitialCalreVel";
    public static final String DFP_INTERSTITIAL_OPTIONS = "com.calrevel.channel.doubleclickforpublisher.DfpInterstitialOptions";
    public static final String DFP_NATIVE_AD_MAPPER = "com.calrevel.channel.doubleclickforpublisher.DfpNativeAdMapper";


}
