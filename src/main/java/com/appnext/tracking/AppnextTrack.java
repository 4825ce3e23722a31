/*
 * Reports one install session for a referred install to a remote service and reports post-install
 * actions tied to the referral guid. track skips all work once the "appnextSent" preference is
 * true; otherwise startTracking stores the context, gives up if no guid is known, resolves the
 * device id on a background thread and schedules periodicPing on the main looper. Each ping runs
 * sendSessionInfo on a fresh thread and reposts itself every 20 seconds. A successful POST sets
 * "appnextSent", removes the callback and clears the shared static context, so any ping still
 * queued stops at its null check. The device id is cached in static state that all these threads
 * share.
 */
package com.appnext.tracking;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class AppnextTrack {

    /**
     * Shared by startTracking and the ping threads; null means the session was already reported or
     * tracking never started.
     */
    private static Context context;
    private static Handler handler;
    /**
     * Cache for getDeviceId; the empty string means no id has been resolved yet, so the next call
     * tries again.
     */
    private static String deviceId = "";

    /**
     * Runs on the main looper, so the network call is moved to its own thread. The runnable
     * reposts itself unconditionally, and only sendSessionInfo's removeCallbacks ends the chain.
     */
    private static Runnable periodicPing = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendSessionInfo("v5");
                }
            }).start();
            handler.postDelayed(periodicPing, 20000);
        }
    };


    /**
     * Synchronized on the class, together with track and getDeviceId. The id lookup runs early so
     * that the first ping, one second later, usually finds deviceId already cached.
     */
    static synchronized void startTracking(Context _context) {
        context = _context;
        // Without a guid there is no referral to attribute, so nothing is scheduled.
        if(getGuid(context).equals("")) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                getDeviceId(context);
            }
        }).start();
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(periodicPing, 1 * 1000);
    }


    /**
     * Prefers the guid that ReferralReceiver set in this process and falls back to the persisted
     * utm_content. Returns "" when neither exists.
     */
    private static String getGuid(Context context) {
        if(ReferralReceiver.guid != null && !ReferralReceiver.guid.equals("") ) return ReferralReceiver.guid;
        return context.getSharedPreferences("appnext", Context.MODE_PRIVATE).getString("utm_content","");
    }

    /**
     * With null params the request uses the default GET; otherwise it sends a form-encoded POST
     * body. Any status other than 200 throws HttpRetryException carrying the code. The finally
     * block disconnects even when an exception is thrown.
     */
    static String httpRequest(String address, HashMap<String, String> params) throws IOException {

        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        try {
            c.setReadTimeout(8 * 1000);
            c.setConnectTimeout(8 * 1000);
            c.setDoInput(true);

            if (params != null) {
                c.setRequestMethod("POST");

                c.setDoOutput(true);

                OutputStream os = c.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(encodeParams(params));

                writer.flush();
                writer.close();
                os.close();

            }

            // Sends the request if it has not been sent yet, and blocks for up to the 8 second
            // read timeout.
            int responseCode = c.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new HttpRetryException(c.getResponseMessage(), responseCode);
            }

            InputStream is = c.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            reader.close();
            return sb.toString();
        } finally {
            c.disconnect();
        }
    }

    private static void sendSessionInfo(String version) {
        // Reached when an earlier ping already succeeded. handler is non-null here because pings
        // are only posted after it is assigned.
        if (context == null) {
            handler.removeCallbacks(periodicPing);
            return;
        }
        try {
            String did = getDeviceId(context);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("email", "");
            map.put("did", did);
            map.put("dtype", getDeviceType());
            map.put("pak", context.getPackageName());
            // For example "v5 " followed by the raw referrer that ReferralReceiver stored, or "v5
            // " when none is stored.
            map.put("js", version  + " " + context.getSharedPreferences("appnext", Context.MODE_PRIVATE).getString("ref",""));
            map.put("guid", getGuid(context));

            // Any failure, including a non-200 status, lands in the empty catch. The flag stays
            // unset and the callback stays posted, so the ping retries 20 seconds later.
            httpRequest("https://admin.tracking-service.example/AdminService.asmx/sit", map);

            // Makes track return early on later launches until ReferralReceiver stores a new
            // referrer and resets the flag.
            context.getSharedPreferences("appnext", Context.MODE_PRIVATE).edit().putBoolean("appnextSent",true).apply();

            handler.removeCallbacks(periodicPing);

            context = null;
        } catch (Throwable e) {
        }
    }

    /**
     * Sends a GET with the guid and action URL-encoded in the query. It does nothing without a
     * guid, and failures are dropped without a retry.
     */
    private static void sendPostInstall(Context context, String action) {
        String guid = getGuid(context);
        if(guid.equals("")) return;
        try {
            httpRequest("https://admin.tracking-service.example/PostInstall.aspx?clickid=" + URLEncoder.encode(guid, "UTF-8") + "&action=" + URLEncoder.encode(action, "UTF-8"), null);
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the string already URL-encoded, so spaces become plus signs. It falls back to plain
     * "android" if UTF-8 is unavailable.
     */
    private static String getDeviceType() {
        try {
            return URLEncoder.encode("android " + Build.VERSION.SDK_INT + " " + Build.MANUFACTURER + " " + Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "android";
        }
    }

    /**
     * Produces key=value pairs joined by "&", with keys and values URL-encoded. The order follows
     * HashMap iteration, and an empty map yields "".
     */
    private static String encodeParams(HashMap<String, String> params) {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(Map.Entry<String, String> entry : params.entrySet()){
            try {
                if (first)
                    first = false;
                else
                    result.append("&");

                result.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }
        return result.toString();
    }

    /**
     * Starts session tracking if it is still needed, then sends the action on a background thread
     * so the caller never blocks on the network.
     */
    public static void postInstall(final Context c, final String action) {
        if(c == null || action == null){
            Log.v("AppnextTrack", "postInstall: context and action cannot be null");
            return;
        }

        track(c);

        new Thread(new Runnable() {
            @Override
            public void run() {
                sendPostInstall(c, action);
            }
        }).start();
    }

    /**
     * The persisted flag means the session is reported at most once per stored referral.
     */
    public static synchronized void track(Context context) {
        if(context.getSharedPreferences("appnext", Context.MODE_PRIVATE).getBoolean("appnextSent",false)) return;
        startTracking(context);
    }

    /**
     * Tries the ads helper first, but only when the advertising id client class is on the
     * classpath. It then tries FallbackIdProvider, then AdIdProvider's id when limit-ad-tracking
     * is off. Only the first two sources are cached.
     */
    private static synchronized String getDeviceId(Context context) {
        if (!deviceId.equals("")) return deviceId;
        String did = "";
        try {
            // Loading the class first keeps AdsIDHelper from being called when the ads library is
            // absent.
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            did = AdsIDHelper.getAdvertisingId(context);
        } catch (ClassNotFoundException e) {
        }

        if (did.equals(""))
            did = FallbackIdProvider.getDeviceId(context);

        if (did.equals(""))
            try {
                // this id is returned without being cached
                if (!AdIdProvider.getInfo(context).isLimitAdTrackingEnabled()) {
                    return AdIdProvider.getInfo(context).getId();
                }
            } catch (Throwable e) {
            }

        // An empty result is cached as "", which the check at the top treats as unresolved.
        deviceId = did;

        return deviceId;
    }
}
