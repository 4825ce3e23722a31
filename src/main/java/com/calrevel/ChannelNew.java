/*
 * Abstract description of an ad channel: a short name plus the class names of its appwall,
 * interstitial, native and native-manager implementations and their options. Event prefixes are
 * built from getName.
 */
package com.calrevel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class ChannelNew {
    /**
     * Short channel name constants.
     */
    public static final String AL = "al";
    public static final String DAP = "dap";
    public static final String FAN = "fan";
    public static final String GAD = "gad";
    public static final String MP = "mp";
    public static final String MVT = "mvt";
    public static final String SMAX = "smax";
    public static final String YM = "ym";


    public abstract String getName();

    // Appwall
    public abstract String getAppwallOptionClassName();
    public abstract String getAppwallClassName();

    // Interstitial
    public String getInterstitialEventPrefix() {
        // For example, a name of "fan" gives "fan_it_"; the native and native-manager prefixes use
        // "_nt_" and "_ntm_" in the same way.
        return getName() + "_it_";
    }
    public abstract String getInterstitialClassName();
    public abstract String getInterstitialOptionsClassName();

    // Native
    public String getNativeEventPrefix() {
        return getName() + "_nt_";
    }
    public abstract String getNativeClassName();
    public abstract String getNativeOptionsClassName();

    // Native Manager
    public String getNativeManagerEventPrefix() {
        return getName() + "_ntm_";
    }
    public abstract String getNativeManagerOptionsClassName();
    public abstract String getNativeManagerClassName();


    /**
     * SOURCE retention drops the annotation after compilation, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChannelDef { }
}
