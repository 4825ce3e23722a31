package com.calrevel;

import android.content.Context;
import android.util.Log;

/**
 * Writes the library's errors and ad events to the log, unless the options CalreVel was started
 * with turn the logger off.
 */
public final class CalreVelLogger {
    private static final String TAG = "CalreVel";
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final CalreVelLogger instance = new CalreVelLogger();

    /**
     * The context may be null; every caller shares one logger.
     */
    public static CalreVelLogger getInstance(Context context) {
        return instance;
    }

    /**
     * Logging stays on until CalreVel exists; after that, its options decide.
     */
    private boolean isEnabled() {
        CalreVel calreVel = CalreVel.getInstance();
        return calreVel == null || calreVel.getOptions().isEnableLogger;
    }

    public void log(Exception e) {
        if (isEnabled()) {
            Log.e(TAG, "error", e);
        }
    }

    public void log(String event, String data) {
        if (isEnabled()) {
            Log.d(TAG, event + " " + data);
        }
    }

    /**
     * Each value is concatenated as is, so a null one prints as "null".
     */
    public void log(String type, String channelName, String placement, String action, String adUnitId, String data) {
        if (isEnabled()) {
            Log.d(TAG, "type: " + type + " channel: " + channelName + " placement: " + placement
                    + " action: " + action + " adUnitId: " + adUnitId + " " + data);
        }
    }
}
