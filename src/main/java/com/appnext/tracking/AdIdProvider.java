package com.appnext.tracking;

import android.content.Context;

/**
 * The advertising id with its limit-ad-tracking flag, read through reflection from Google Play
 * services' AdvertisingIdClient. getInfo throws when the library or its answer is missing.
 */
final class AdIdProvider {
    /**
     * Immutable pair. id is whatever getId returned, with no null check.
     */
    static final class AdInfo {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        AdInfo(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        String getId() {
            return id;
        }

        boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }

    /**
     * Unlike AdsIDHelper, nothing is caught here: a missing library throws ClassNotFoundException,
     * and any reflection failure reaches the caller.
     */
    static AdInfo getInfo(Context context) throws Exception {
        Object info = new ReflectionUtils.MethodCallBuilder(null, "getAdvertisingIdInfo")
                .setTargetClass(Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient"))
                .addParam(Context.class, context)
                .invoke();
        // The id and the flag are read from the same info object, so both come from one reading.
        String id = (String) new ReflectionUtils.MethodCallBuilder(info, "getId").invoke();
        boolean limited = (Boolean) new ReflectionUtils.MethodCallBuilder(info, "isLimitAdTrackingEnabled").invoke();
        return new AdInfo(id, limited);
    }
}
