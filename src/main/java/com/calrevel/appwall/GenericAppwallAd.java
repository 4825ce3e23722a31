/*
 * Base type for app wall ads: both constructors pass their arguments straight to GenericAd and fix
 * the listener to GenericAdListener, which reports only load success and failure.
 */
package com.calrevel.appwall;

import android.content.Context;

import com.calrevel.GenericAd;
import com.calrevel.options.GenericAdListener;

/**
 * App wall ads report their load results to a GenericAdListener.
 */
public abstract class GenericAppwallAd extends GenericAd<GenericAdListener> {
    protected GenericAppwallAd(Context context, String unitId, GenericAdListener listener) {
        super(context, unitId, listener);
    }

    protected GenericAppwallAd(Context context, String unitId, boolean isEnabled, GenericAdListener listener) {
        super(context, unitId, isEnabled, listener);
    }
}
