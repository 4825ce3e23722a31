/*
 * Handles install-referrer broadcasts. It splits the referrer into "&"-separated parameters, reads
 * the utm values, and then may pass the same intent on to the tracking receivers of two
 * advertising networks. Each pass-on happens only for a random share of broadcasts, and the
 * Appnext one also requires utm_source to be "appnext". When a pass-on happens, a flag is stored
 * in default shared preferences, which shouldReportAyet and shouldReportAppnext read back later.
 * Any exception is logged and swallowed.
 */
package com.valtavo.playvpn;

import act.TrackingReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.appnext.tracking.AppnextTrack;

import java.util.Random;

public class ReferralReceiver extends BroadcastReceiver {

    public static final String KEY_UTM_SOURCE = "utm_source";
    public static final String KEY_UTM_CONTENT = "utm_content";
    public static final String KEY_UTM_CAMPAIGN = "utm_campaign";

    /**
     * The random value r runs 0 to 99 and the check is r <= 20, so 21 of 100 values pass, about a
     * 21% share.
     */
    private static int AYETSTUDIO_REPORTING = 20;
    private static final int APPNEXT_REPORTING = 20;

    /**
     * Returns the value after the first "=" in the first parameter containing the key, and "" if
     * none does or the parameter has no value. Matching is by substring.
     */
    private String getData(String key, String [] datas) {
        // Example: with key "utm_source", the parameter "utm_source=appnext" gives "appnext". Only
        // the second piece of the split is returned, so "a=b=c" gives "b".
        for (String data : datas) {
            if (data.contains(key)) {
                String[] splitData = data.split("=");
                return splitData.length > 1 ? splitData[1] : "";
            }
        }
        return "";
    }

    private void reportAppnext(Context context, Intent intent){
        Random random = new Random();
        int r = random.nextInt(100);

        if(r <= APPNEXT_REPORTING){
            com.appnext.tracking.ReferralReceiver appnextReferalReceiver = new com.appnext.tracking.ReferralReceiver();
            appnextReferalReceiver.onReceive(context, intent);

            AppnextTrack.track(context.getApplicationContext());

            // The flag is only ever set to true here, so once stored it stays set.
            PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean("reportAppnext", true)
                    .apply();
        }
    }

    private void reportAyetStudio(Context context, Intent intent){
        Random random = new Random();
        int r = random.nextInt(100);

        if(r <= AYETSTUDIO_REPORTING){
            TrackingReceiver receiver = new TrackingReceiver();
            receiver.onReceive(context, intent);

            // Also call the init method passing the context
            TrackingReceiver.init(context.getApplicationContext());

            PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean("reportAyet", true)
                    .apply();
        }
    }

    /**
     * Reads the flag written by reportAyetStudio, which defaults to false until a pass-on has
     * happened.
     */
    public static boolean shouldReportAyet(Context context){
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean("reportAyet", false);
    }

    public static boolean shouldReportAppnext(Context context){
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean("reportAppnext", false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String referrer = intent.getStringExtra("referrer");

            // With no referrer, nothing is parsed and neither network receives the intent.
            if (referrer == null || referrer.equals("")) {
                return;
            }

            String[] params = referrer.split("&");

            String utm_source   = getData(KEY_UTM_SOURCE, params);
            String utm_medium   = getData(KEY_UTM_CONTENT, params);
            String utm_campaign = getData(KEY_UTM_CAMPAIGN, params);

            // The AyetStudio pass-on is tried for every non-empty referrer, whatever its source.
            reportAyetStudio(context, intent);

            // The source must be exactly "appnext". reportAppnext then applies its own random
            // check.
            if(utm_source != null && utm_source.equals("appnext")){
                reportAppnext(context, intent);
            }

        } catch (Exception e) {
            Log.e("GUF", "err", e);
        }
    }
}
