/*
 * Holds one server's listing fields and can fetch its OpenVPN config in the background from
 * loadURL, which HtmlParser sets. loadServerConfig loads the detail page and follows the first
 * link in the second "ul.listBigArrow" list. It downloads that file without its comment lines,
 * then stores it in ovpnConfigData on the main thread and sets port and protocol through
 * HtmlParser before notifying the listener. Any error on the way ends in onFailed.
 */
package com.valtavo.playvpn.vpngate;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Server implements Serializable {

    public String ovpnConfigData;
    public String loadURL;

    public String hostName;
    public String ipAddress;
    public int score;

    public String countryLong;
    public String countryShort;
    public String flagIMG;

    public long vpnSessions;
    public long speed;

    public int port;
    public String protocol;
    public boolean isStarred;
    public String ping;
    public long uptime;
    public long totalUsers;
    public String totalTraffic;
    public String logType;
    public String operator;
    public String message;

    public void loadServerConfig(final onServerConfigLoaded listener) {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    Document uriDocument = Jsoup.connect(loadURL).get();
                    // The href is resolved against the site root, and a missing list or link
                    // throws, which the outer catch turns into a null result.
                    URL vpngateURIConfig = new URL(new URL("https://www.vpngate.net/"), uriDocument.select("ul.listBigArrow").get(1).select("a").get(0).attr("href"));
                    try {
                        StringBuilder stringBuilder = new StringBuilder();

                        return convertStreamToString(new URL(vpngateURIConfig.toString()).openStream());

                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e("PowerVPN", "err", e);
                    }

                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("PowerVPN", "err", e);
                }
                return null;
            }


            // Joins the non-comment lines of the config with newlines
            public String convertStreamToString(InputStream is) throws IOException {
                // InputStreamReader decodes with the platform default charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                Boolean firstLine = true;
                String line;
                while ((line = reader.readLine()) != null) {
                    // Only lines that begin with "#" are dropped, so a line with whitespace before
                    // "#" is kept.
                    if (!line.startsWith("#")) {
                        if (firstLine) {
                            sb.append(line);
                            firstLine = false;
                        } else {
                            sb.append("\n").append(line);
                        }
                    }

                }
                reader.close();
                return sb.toString();
            }

            @Override
            protected void onPostExecute(String data) {
                // Runs on the main thread, and null means any step in doInBackground failed.
                if (data == null) {
                    if (listener != null)
                        listener.onFailed();
                } else {
                    // Overwrites this Server's fields before onLoaded, so when no matching lines
                    // exist port becomes 0 and protocol becomes empty.
                    ovpnConfigData = data;
                    String[] lines = ovpnConfigData.split("[\\r\\n]+");
                    port = HtmlParser.getPort(lines);
                    protocol = HtmlParser.getProtocol(lines);
                    if (listener != null)
                        listener.onLoaded();
                }
            }
        }.execute();

    }

    public interface onServerConfigLoaded {
        public void onLoaded();

        public void onFailed();
    }

}
