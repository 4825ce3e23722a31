package com.valtavo.playvpn.core;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the touch protocol's API: its region list and the connection config for a region.
 * Both calls block, so they run off the main thread.
 */
public class Vpnapi {
    private static final String API_URL = "https://api.touch-vpn.example";

    private final Context context;

    public Vpnapi(Context context) {
        this.context = context;
    }

    /**
     * Entries {country, id}; the list is the same for every user.
     */
    public JSONArray getRegions() throws IOException, JSONException {
        // Throws JSONException when the body is not a JSON array.
        return new JSONArray(get(API_URL + "/regions"));
    }

    /**
     * The config of one server set: result, servers [{address, port}], protocol, username,
     * password and openvpn_cert. A null region lets the API choose.
     */
    public JSONObject getConfig(String region) throws IOException, JSONException {
        Uri.Builder url = Uri.parse(API_URL + "/config").buildUpon()
                .appendQueryParameter("package", context.getPackageName());
        if (region != null) {
            url.appendQueryParameter("region", region);
        }
        return new JSONObject(get(url.build().toString()));
    }

    private String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status but 200, including other 2xx codes, becomes an IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            return Utils.convertStreamToString(connection.getInputStream());
        } finally {
            // Runs after the body has been read in full, and on every error path.
            connection.disconnect();
        }
    }
}
