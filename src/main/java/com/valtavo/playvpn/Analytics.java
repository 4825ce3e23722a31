/*
 * Static helpers that send named events to Firebase Analytics. Each one gets the shared
 * FirebaseAnalytics instance for the given context and logs one event, some with a Bundle of
 * string or int parameters.
 */
package com.valtavo.playvpn;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    public static void logRating(Context context){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent("Rating", null);
    }

    public static void logShare(Context context){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent("Share", null);
    }

    /**
     * Attaches the protocol and the country as two string parameters of the Connected event.
     */
    public static void logConnected(Context context,String proto,String country){
        Bundle bundle = new Bundle();
        bundle.putString("proto", proto);
        bundle.putString("country", country);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent("Connected", bundle);
    }

    public static void clickPremium(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent("Initiated_Premium_Checkout", null);
    }

    /**
     * This overload carries the numeric rating as an int parameter. It logs under its own event
     * name, not the Rating event used by the one-argument version.
     */
    public static void logRating(Context context, int nRating) {
        Bundle bundle = new Bundle();
        bundle.putInt("rating", nRating);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent("DeltaVPN", bundle);
    }
}
