package com.appnext.tracking;

import android.content.Context;

/**
 * Reads the advertising id from Google Play services' AdvertisingIdClient, through reflection so
 * that the library is only needed when the app has it.
 */
final class AdsIDHelper {
    /**
     * Throws ClassNotFoundException without Play services' ads identifier library; "" when the id
     * cannot be read.
     */
    static String getAdvertisingId(Context context) throws ClassNotFoundException {
        // This lookup sits outside the try, so a missing library throws rather than being reported
        // as "".
        Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        try {
            Object info = new ReflectionUtils.MethodCallBuilder(null, "getAdvertisingIdInfo")
                    .setTargetClass(client)
                    .addParam(Context.class, context)
                    .invoke();
            Object id = new ReflectionUtils.MethodCallBuilder(info, "getId").invoke();
            return id == null ? "" : id.toString();
        } catch (Exception e) {
            // Any failure in the reflective calls gives "", the same as a null id.
            return "";
        }
    }
}
