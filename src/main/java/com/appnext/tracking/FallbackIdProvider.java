package com.appnext.tracking;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's Android id, for when no advertising id is available; "" when it has none.
 */
final class FallbackIdProvider {
    static String getDeviceId(Context context) {
        // Settings.Secure.getString returns null when the setting is absent.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
