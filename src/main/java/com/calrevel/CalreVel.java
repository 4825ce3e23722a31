/*
 * A process-wide entry point that starts optional ad channel SDKs according to flags in
 * CalreVelOptions. initialize builds the single instance once, and the constructor requires an
 * Application context. It checks that gadAppId is present when isInitGad is on, then runs each
 * enabled channel in a fixed order: gad, FAN, cross promotion. Each channel's configuration class
 * is loaded by name and its static initSdk is invoked by reflection. Reflection failures are
 * logged through CalreVelLogger and are not rethrown.
 */
package com.calrevel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.calrevel.constant.Constant;
import com.calrevel.options.CalreVelOptions;

public final class CalreVel {

    private static volatile CalreVel instance;

    private CalreVelOptions options;

    public CalreVel(Context context, CalreVelOptions options) {
        // Any other Context, such as an Activity, throws here before the options are stored.
        if (!(context instanceof Application)) {
            throw new RuntimeException("CalreVel context must be init in Application class");
        }
        this.options = options;
        // init AdMob
        if (options.isInitGad) {
            // A null or empty id throws, so the FAN and cross promotion steps after it never run.
            if (TextUtils.isEmpty(options.gadAppId)) {
                throw new IllegalStateException("GAD AppId must be set");
            }
            initAdMob(context, options.gadAppId);
        }

        // init FAN
        if (options.isInitFAN) {
            initFan(context);
        }

        if (options.isInitCp) {
            initCrossPromotion(context, options.imageLoader);
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static CalreVel getInstance() {
        return instance;
    }

    /**
     * Later calls do nothing and their options are ignored.
     */
    public static void initialize(Context context, CalreVelOptions options) {
        if (instance == null) {
            instance = new CalreVel(context, options);
        }
    }

    private void initFan(Context context) {
        try {
            // The class is resolved at runtime, so if it is absent from the classpath the
            // exception is logged and startup goes on.
            Class clazz = context.getClassLoader().loadClass(Constant.COM_CALREVEL_CHANNEL_FAN_FANCONFIGURATION);
            clazz.getDeclaredMethod("initSdk", Context.class).invoke(null, context);
        } catch (Exception e) {
            CalreVelLogger.getInstance(context).log(e);
        }
    }

    private void initCrossPromotion(Context context, Object imageLoader) {
        try {
            Class clazz = context.getClassLoader().loadClass(Constant.COM_CALREVEL_CHANNEL_CP_CPCONFIGURATION);
            // initSdk takes the CP library's ImageLoader type
            Class loaderCls = context.getClassLoader().loadClass(Constant.COM_CALREVEL_CHANNEL_CP_IMAGELOADER);
            // imageLoader arrives as Object and must be an instance of the loaded loader class, or
            // invoke throws; that exception is caught below.
            clazz.getDeclaredMethod("initSdk", loaderCls).invoke(null, imageLoader);
        } catch (Exception e) {
            e.printStackTrace();
            CalreVelLogger.getInstance(context).log(e);
        }
    }

    private void initAdMob(Context context, String appId) {
        try {
            Class clazz = context.getClassLoader().loadClass(Constant.COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_CONFIGURATION);
            clazz.getDeclaredMethod("initSdk", Context.class, String.class).invoke(null, context, appId);
        } catch (Exception e) {
            CalreVelLogger.getInstance(context).log(e);
        }
    }

    public CalreVelOptions getOptions() {
        return options;
    }
}
