// Replacement for the rate-me library's timer: remembers in preferences that the user opted out of
// (or went on to) rating, which counts as rated.
package com.androidsx.rateme;

import android.content.Context;
import android.preference.PreferenceManager;

public class RateMeDialogTimer {
    private static final String KEY_OPT_OUT = "rateme_opt_out";

    public static void setOptOut(Context context, boolean optOut) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_OPT_OUT, optOut).apply();
    }

    public static boolean wasRated(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_OPT_OUT, false);
    }
}
