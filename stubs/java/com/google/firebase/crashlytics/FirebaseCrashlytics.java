// Stand-in for Firebase Crashlytics (not served): logs each exception it is given.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    public static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        // This only logs, unlike Crashlytics, which uploads it.
        Log.e(TAG, "recorded", throwable);
    }
}
