package com.calrevel.channel.admob;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the AdMob SDK; CalreVel calls initSdk by name when AdMob is enabled.
 */
public class AdMobConfiguration {
    /**
     * appId is passed to MobileAds.initialize unchanged.
     */
    public static void initSdk(Context context, String appId) {
        MobileAds.initialize(context, appId);
    }
}
