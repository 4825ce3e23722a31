/*
 * Holds the app's VPN endpoint settings as a JSON object read from default shared preferences, and
 * refreshes them in the background. The constructor parses the text stored under configKey, or a
 * built-in default, and then starts a ConfigDownloader thread. That thread stores the first URL
 * response that parses as JSON. The getters read the object parsed at construction, so a newly
 * downloaded config is seen only by a manager created after the save. A separate boolean
 * preference, written by unblock(), overrides the address returned by getServerAddress().
 */
package com.valtavo.playvpn.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnblockerConfigManager {

    private final static String TAG = UnblockerConfigManager.class.getSimpleName();

    /**
     * The URLs are tried in array order, and a later one is fetched only if every earlier attempt
     * threw before its text was stored.
     */
    private static final String[] URLS = {
            "https://configs.example/android-config",
            "https://configs-backup.example/android-config"
    };

    private static final String configKey = "config-pref-key";
    private static final String unblockMeKey = "sldkjgklsdfjbgkljsdfbg";

    private static final String JSON_KEY_ADS = "ads";
    private static final String JSON_KEY_AF_APPS = "apps";
    private static final String JSON_KEY_AF_ENABLED = "enabled";
    private static final String JSON_KEY_AF_TIMEOUT = "timeout";
    private static final String JSON_KEY_AF_GPR_URL = "gpr_url";
    private static final String JSON_KEY_AF_GPR_URL_BACKUP = "gpr_url_backup";
    private static final String JSON_KEY_AF_REFRESH = "refresh";
    private static final String JSON_KEY_AF_QUANT_HTML = "quant_html";
    private static final String JSON_KEY_APP_FOREGROUND = "app_foreground";

    class ConfigDownloader implements Runnable {
        @Override
        public void run() {
            // The loop stops at the break after the first successful store. Any exception,
            // including a JSON parse failure, moves on to the next URL; if all of them fail, the
            // stored config is left unchanged.
            for (String URL : URLS) {
                try {
                    URL u = new URL(URL);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(u.openConnection().getInputStream()));

                    StringBuilder builder = new StringBuilder();
                    String line;
                    // readLine strips line terminators, so a newline is appended to each line to
                    // rebuild the full body.
                    while ((line = reader.readLine()) != null)
                        builder.append(line).append('\n');
                    reader.close();

                    // only store the downloaded text if it parses as JSON
                    new JSONObject(builder.toString());
                    // apply() writes the text to preferences but does not update the config field
                    // of this instance.
                    prefs.edit().putString(configKey, builder.toString()).apply();

                    Log.d("configuration update", "downloaded successfully");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private final Context mContext;
    private SharedPreferences prefs;
    /**
     * Parsed once in the constructor and read by every getter except unblock().
     */
    private JSONObject config;

    public UnblockerConfigManager(Context context) {
        mContext = context;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            // Uses the built-in default JSON text when nothing has been stored under configKey
            // yet.
            config = new JSONObject(prefs.getString(configKey, "{Key:175F1D9CAB2B3D2BCF8539EE917A9261520E9D9780041B7DC3269FD617FE826E,Server:vpn.example,Port:9444}"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Network I/O runs on its own thread, so the constructor returns immediately.
        new Thread(new ConfigDownloader()).start();
    }

    /**
     * Falls back to 9444 when "Port" is missing or cannot be read as an int.
     */
    public int getKeyExchangePort() {
        try {
            return config.getInt("Port");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 9444;
    }

    public String getKeyExchangePublicKey() {
        try {
            return config.getString("Key");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null both when the key is absent and when reading fails, and an empty list for an
     * empty array. For example, ["a","b"] gives a two-element list.
     */
    public ArrayList<String> getRouteExclusionList() {
        try {
            if (!config.has("RouteExclusionList"))
                return null;

            JSONArray jsonArray = config.getJSONArray("RouteExclusionList");
            ArrayList<String> ret = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                ret.add(jsonArray.getString(i));
            }

            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * While the flag set by unblock() is true, the fixed host here takes precedence over the
     * config's "Server".
     */
    public String getServerAddress() {
        if (prefs.getBoolean(unblockMeKey, false))
            return "d1.vpn.example";

        try {
            return config.getString("Server");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads "ConnectPort2", a key separate from "Port". A missing key gives 9110 without logging.
     */
    public int getConnectPort() {
        try {
            return config.getInt("ConnectPort2");
        } catch (JSONException e) {
            return 9110;
        }
    }

    /**
     * Matching uses case-sensitive equals: with a list of ["XX","YY"], the country "YY" returns
     * AntiBlockURL, while "yy" returns null. A match with no AntiBlockURL key throws, and the
     * catch returns null.
     */
    public String getAntiBlockURLForCountry(String country) {
        try {
            if (!config.has("AntiBlockMode"))
                return null;

            JSONArray list = config.getJSONArray("AntiBlockMode");
            for (int i = 0; i < list.length(); i++) {
                String item = list.getString(i);
                if (item.equals(country))
                    return config.getString("AntiBlockURL");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The flag is read from preferences on every getServerAddress call, so unlike a downloaded
     * config it takes effect at once.
     */
    public void unblock(boolean isUnblockRequired) {
        prefs.edit().putBoolean(unblockMeKey, isUnblockRequired).apply();
    }

}
