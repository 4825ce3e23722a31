package com.valtavo.playvpn.appmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The packages chosen on the VPN allowed-apps screen, and whether they are the only apps that use
 * the VPN (allow mode) or the apps that bypass it (disallow mode). The list may change while it is
 * walked, as VPNBuilderUtils drops packages that are gone.
 */
public class AppPreferencesManager {
    private static final String KEY_APPS = "vpn_app_list";
    private static final String KEY_DISALLOW = "vpn_app_disallow_mode";

    private final SharedPreferences prefs;
    /**
     * Iterators walk a snapshot, so removing a package mid-walk doesn't throw.
     */
    public List<String> appList = new CopyOnWriteArrayList<>();

    public AppPreferencesManager(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void loadAppList() {
        appList.clear();
        // The order is whatever the saved set gives, not the order of the clicks.
        appList.addAll(prefs.getStringSet(KEY_APPS, new HashSet<>()));
    }

    public void saveAppList() {
        // Duplicates in the list collapse into one entry in the saved set.
        prefs.edit().putStringSet(KEY_APPS, new HashSet<>(appList)).apply();
    }

    public boolean isDisallowMode() {
        // Defaults to false, meaning allow mode.
        return prefs.getBoolean(KEY_DISALLOW, false);
    }

    public void setDisallowMode(boolean disallow) {
        prefs.edit().putBoolean(KEY_DISALLOW, disallow).apply();
    }
}
