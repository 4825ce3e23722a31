/*
 * Starts Firebase, the remote config defaults and the ad library when the app starts, and exposes
 * the subscription flag through static calls backed by the default shared preferences.
 */
package com.valtavo.playvpn;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calrevel.CalreVel;
import com.calrevel.options.CalreVelOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The application: keeps the subscription state in preferences, names the native ad units, starts
 * the ad library and sets the remote config defaults.
 */
public class App extends Application {
    public static final String ADMOB_APP_ID = "admob_app_id";
    public static final String NATIVE_SPLASH = "native_splash";
    public static final String NATIVE_BANNER_PREMIUM = "native_banner_premium";
    public static final String DISCONNECT_NATIVE = "native_disconnect";

    /**
     * Null until onCreate runs, so the static subscription calls must not be used before the
     * application is created.
     */
    private static SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        FirebaseApp.initializeApp(this);
        // The defaults are set asynchronously, so remote config values read before that finishes
        // may not reflect them.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        CalreVel.initialize(this, new CalreVelOptions.Builder().withAdMob(ADMOB_APP_ID).build());
    }

    public static boolean isSubscribed() {
        // False until setSubscribed has stored a value.
        return prefs.getBoolean("subscribed", false);
    }

    public static boolean isPaidSubscribed() {
        return isSubscribed();
    }

    public static void setSubscribed(boolean subscribed) {
        // apply writes to disk in the background but updates the in-memory value at once, so
        // isSubscribed sees the change immediately.
        prefs.edit().putBoolean("subscribed", subscribed).apply();
    }
}
