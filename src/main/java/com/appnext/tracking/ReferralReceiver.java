/*
 * Handles the install referrer broadcast by parsing its URL-decoded query string into parameters.
 * It persists the raw referrer and the known utm keys in the "appnext" preferences and publishes
 * utm_content as the guid that AppnextTrack reads, then starts session tracking. On the first
 * broadcast in a process, and only if this class is the first resolved receiver, it hands the same
 * intent to the app's other enabled, exported receivers by instantiating them reflectively. An
 * exception in the main path still triggers tracking and is reported through CrashReportTask,
 * which POSTs the details using AppnextTrack.httpRequest on an AsyncTask.
 */
package com.appnext.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ReferralReceiver extends BroadcastReceiver {

    /**
     * Static, because Android creates a new receiver instance for each broadcast. The forwarding
     * step therefore runs at most once per process.
     */
    private static boolean firstRun = true;
    private static final String PREFS_NAME = "appnext";
    /**
     * Only these keys are persisted; any other referrer parameters are parsed and then dropped.
     */
    private static final String[] UTM_KEYS ={"utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign"};

    /**
     * Stays empty until a referrer with utm_content arrives. Because it is static, AppnextTrack
     * can read it in the same process before the preferences are written.
     */
    public static String guid = "";

    /**
     * Set at the start of onReceive; getPackage depends on it.
     */
    Context context;

    //fetch utm params from shared pref
    private static Map<String, String> getUtmParams(Context context) {
        // Keys that are not stored are left out of the map rather than mapped to null.
        Map<String, String> res = new HashMap<>();
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (String key : UTM_KEYS) {
            String value = pref.getString(key, null);
            if (value != null) {
                res.put(key, value);
            }
        }
        return res;
    }

    //save utm params to shared pref
    private static void saveUtmParams(Context context, Map<String, String> utmParams) {
        // Keys that are absent from the map keep their earlier stored values. Clearing appnextSent
        // makes the new referral report a fresh session.
        SharedPreferences.Editor pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        for (String key : UTM_KEYS) {
            String value = utmParams.get(key);
            if (value != null) {
                pref.putString(key, value);
            }
        }
        pref.putBoolean("appnextSent", false);
        pref.apply();
    }

    private String getDeviceType() {
        try {
            return URLEncoder.encode("android " + Build.VERSION.SDK_INT + " " + Build.MANUFACTURER+ " " +  Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "android";
        }
    }

    /**
     * Returns "" when the context is unusable, for example before onReceive has set it.
     */
    private String getPackage(){
        try{
            return context.getPackageName();
        }catch (Throwable e){
            return "";
        }
    }

    /**
     * Captures all the report fields up front so that doInBackground only builds the request. The
     * one-letter keys are the field names the endpoint receives.
     */
    private class CrashReportTask extends AsyncTask<Void, Void, Void> {
        String title;
        String dataUri;
        String stackTrace;
        String packageName;
        String deviceType;
        String extra;

        public CrashReportTask(String title, String dataUri, String stackTrace, String packageName, String deviceType, String extra) {
            this.title = title;
            this.dataUri = dataUri;
            this.stackTrace = stackTrace;
            this.packageName = packageName;
            this.deviceType = deviceType;
            this.extra = extra;
        }

        /**
         * Runs off the main thread; a failed report is dropped without a retry.
         */
        protected Void doInBackground(Void... voids) {
            HashMap<String, String> map= new HashMap<>();
            map.put("e",title);
            map.put("r",dataUri);
            map.put("y",stackTrace);
            map.put("g",packageName);
            map.put("p",deviceType);
            map.put("d",extra);

            try {
                AppnextTrack.httpRequest("https://admin.tracking-service.example/AdminService.asmx/ery", map);
            } catch (Throwable t) {
            }

            return null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            this.context = context;

            if (firstRun) {
                // Cleared before forwarding, so later broadcasts in this process skip the whole
                // block.
                firstRun = false;

                try {
                    List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
                    // If we are the first receiver, forward the intent to the other receivers of this package
                    if (receivers.size() > 0 && receivers.get(0).activityInfo.name.equals(getClass().getName())) {

                        for (ResolveInfo resolveInfo : receivers) {
                            ActivityInfo info = resolveInfo.activityInfo;

                            // Limits forwarding to this app's own enabled, exported receivers.
                            if (info.enabled && info.exported && info.packageName.equals(context.getPackageName())) {

                                String className = info.name;
                                if (!info.name.equals(getClass().getName())) {
                                    try {
                                        // Needs a public no-argument constructor. A receiver that
                                        // fails to load or throws is skipped without stopping the
                                        // loop.
                                        BroadcastReceiver broadcastReceiver = (BroadcastReceiver) Class
                                                .forName(className).newInstance();
                                        // Changes only the component of the shared intent; the
                                        // referrer extra read below is not affected.
                                        intent.setClassName(context, className);
                                        broadcastReceiver.onReceive(context, intent);
                                    } catch (Throwable t) {
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable t) {
                }
            }

            try{
                Bundle bundle = intent.getExtras();
                // touching the extras unparcels them, so a malformed bundle fails here
                if (bundle != null) {
                    // A bundle that fails to unparcel ends the broadcast quietly, with no crash
                    // report.
                    bundle.containsKey(null);
                }
            }catch (Throwable t){
                return;
            }

            Map<String, String> utmParams = new HashMap<>();
            String referrerString = intent.getStringExtra("referrer");
            // Without a referrer nothing is stored and tracking does not start.
            if (referrerString == null || referrerString.length() == 0) {
                return;
            }
            try {
                // For example "utm_source%3Dx%26utm_content%3Dabc" decodes to
                // "utm_source=x&utm_content=abc".
                referrerString = URLDecoder.decode(referrerString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return;
            }

            SharedPreferences.Editor pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            // Stores the undecoded value, which AppnextTrack appends to the "js" field.
            pref.putString("ref", intent.getStringExtra("referrer"));
            pref.apply();
            String[] params = referrerString.split("&");
            for (String param : params) {
                // "a=b=c" keeps only "b", and "flag" maps to "". When a name repeats, the last
                // occurrence wins.
                String[] pair = param.split("=");
                String name = pair[0];
                String value = pair.length > 1 ? pair[1] : "";
                utmParams.put(name, value);
            }

            // A referrer containing "utm_content=" sets the guid to "", which AppnextTrack treats
            // as having no referral.
            if(utmParams.get("utm_content") != null) guid = utmParams.get("utm_content");

            saveUtmParams(context, utmParams);


            // Calls startTracking directly; the appnextSent check in track would not stop it
            // anyway, because saveUtmParams has just reset the flag.
            AppnextTrack.startTracking(context);

            return;
        }catch (Throwable e){
            // Still tries to report a session from whatever was already persisted before sending
            // the crash report.
            AppnextTrack.track(context);
            StringWriter trace = new StringWriter();
            PrintWriter pw = new PrintWriter(trace);
            e.printStackTrace(pw);
            String stackTrace = trace.toString();
            pw.close();

            String url = "";
            try{
                // Uses the intent's data URI as context for the report, or "" when there is none
                // or it cannot be read.
                url = intent.getDataString() == null ? "" : intent.getDataString();
            }catch (Throwable t){}

            new CrashReportTask("referral crash", url, stackTrace,getPackage(),getDeviceType(),"").execute();
            return;
        }
    }
}
