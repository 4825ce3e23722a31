/*
 * Downloads a JSON document of countries and servers with OkHttp and turns it into Server and
 * Country lists for the registered callback. The request URL carries a timestamp taken when the
 * object is built, so repeated load calls on one instance reuse that URL. load keeps only
 * countries whose score qualifies and that have an entry in the "vpn" object. It parses each of
 * their servers with parseServer and builds a flag URL from the country code. An exception at
 * country level reports failure instead of partial results.
 */
package com.valtavo.playvpn.vpngate;

import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkUtils2 {

    private OkHttpClient okHttpClient;

    private Request request;

    private Call mCall;

    private onServersLoadedCallback callback;

    public NetworkUtils2() {
        okHttpClient = new OkHttpClient();

        if (request == null) {
            // In Android's DateFormat "hh" is the 12-hour field, so 14:05:09 ends the value with
            // 020509, the same digits as 02:05:09.
            CharSequence datetime = DateFormat.format("yyyyMMddhhmmss", (new Date()).getTime());
            request = new Request.Builder().url("https://server-data.example/full_data_v2.json?v="+datetime).build();
        }
    }

    /**
     * Returns null on any missing or malformed field; the caller leaves that server out.
     */
    private Server parseServer(JSONObject vpn) {
        try {
            Server server = new Server();
            server.hostName = vpn.getString("HostName");
            server.ipAddress = vpn.getString("IP");
            // score is optional and defaults to 0, while every other key is required, and numeric
            // values arrive as strings that are parsed here, where a non-numeric value throws and
            // is caught below.
            server.score = vpn.has("score") ? Integer.parseInt(vpn.getString("score")) : 0;
            server.ping = vpn.getString("Ping");
            server.speed = Long.parseLong(vpn.getString("Speed"));
            server.countryLong = vpn.getString("CountryLong");
            server.countryShort = vpn.getString("CountryShort");
            // Parsed as an int and widened to the long field, so a count beyond int range fails
            // the whole server.
            server.vpnSessions = Integer.parseInt(vpn.getString("NumVpnSessions"));
            server.uptime = Long.parseLong(vpn.getString("Uptime"));
            server.totalUsers = Long.parseLong(vpn.getString("TotalUsers"));
            server.totalTraffic = vpn.getString("TotalTraffic");
            server.logType = vpn.getString("LogType");
            server.operator = vpn.getString("Operator");
            server.message = vpn.getString("Message");
            // The Base64 config is decoded into a String with the platform default charset.
            server.ovpnConfigData = new String(Base64.decode(vpn.getString("OpenVPN_ConfigData_Base64"), Base64.DEFAULT));

            // Splitting on runs of CR or LF handles CRLF endings and blank lines without empty
            // entries.
            String[] lines = server.ovpnConfigData.split("[\\r\\n]+");
            server.port = HtmlParser.getPort(lines);
            server.protocol = HtmlParser.getProtocol(lines);
            return server;
        } catch (Exception e) {
            Log.e("DeltaVPN", "error", e);
        }
        return null;
    }

    public void destroy() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    public void load() {
        mCall = okHttpClient.newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (callback != null)
                    callback.onServerLoadFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject data = new JSONObject(response.body().string());
                        JSONArray countries = data.getJSONArray("country");
                        List<Server> servers = new ArrayList<>();
                        List<Country> countryList = new ArrayList<>();
                        JSONObject vpns = data.getJSONObject("vpn");

                        for (int i = 0; i < countries.length(); i++) {
                            JSONObject country = countries.getJSONObject(i);
                            Object cscore = country.get("score");
                            // A country qualifies when its score is an Integer above 0 or exactly
                            // the string "999999999" and "vpn" has a key equal to its code; a
                            // score stored as another type, such as Long, does not qualify.
                            if (((cscore instanceof Integer && (int) cscore > 0) ||
                                    (cscore instanceof String && cscore.equals("999999999"))) &&
                                            vpns.has(country.getString("code"))) {

                                JSONArray vpn = vpns.getJSONArray(country.getString("code"));

                                for (int j = 0; j < vpn.length(); j++) {
                                    JSONObject vpnObject = vpn.getJSONObject(j);
                                    Server server = parseServer(vpnObject);
                                    if (server != null) servers.add(server);
                                }
                                String flagUrl = "https://www.vpngate.net/images/flags/" + country.getString("code") + ".png";
                                // The country is added even if none of its servers parsed, and
                                // servers go into one flat list, not onto the Country.
                                countryList.add(new Country(country.getString("name"), country.getString("code"), flagUrl));
                            }
                        }

                        if (callback != null)
                            callback.onServersLoaded(servers, countryList);

                    } catch (Exception e) {
                        Log.e("DeltaVPN", "error", e);
                        if (callback != null)
                            callback.onServerLoadFailure();
                    }
                } else {
                    // Closes the unread body before reporting the non-success status.
                    response.close();
                    if (callback != null)
                        callback.onServerLoadFailure();
                }
            }
        });
    }

    public void setOnServerLoadedCallback(onServersLoadedCallback callback) {
        this.callback = callback;
    }

    public interface onServersLoadedCallback {
        public void onServersLoaded(List<Server> servers, List<Country> countries);

        public void onServerLoadFailure();
    }
}
