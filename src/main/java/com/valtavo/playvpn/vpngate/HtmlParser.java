/*
 * Turns the HTML host list page into Server objects and reads the port and protocol out of OpenVPN
 * config lines. parse takes the third table with id vg_hosts_table_id and skips its first row. It
 * converts each remaining row with trElementToServer and keeps only servers with a session count
 * above zero. getPort and getProtocol also serve NetworkUtils2 and Server, which pass config text
 * already split into lines.
 */
package com.valtavo.playvpn.vpngate;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlParser {

    // "remote host port" and "proto udp" lines keep the port third and the protocol second once
    // split on spaces.
    private static final int PROTOCOL_INDEX = 1;
    private static final int PORT_INDEX = 2;

    /**
     * Returns the third space-separated token of the first line starting with "remote", so "remote
     * host 443" gives 443, or 0 when no such line exists; a missing or non-numeric token throws.
     */
    public static int getPort(String[] content) {
        int result = 0;

        for (String configLine : content) {
            if (!configLine.startsWith("#") && configLine.startsWith("remote")) {
                String[] params = configLine.split(" ");
                result = Integer.parseInt(params[PORT_INDEX]);
                break;
            }
        }

        return result;
    }

    /**
     * Returns the second token of the first line starting with "proto", so "proto udp" gives
     * "udp", or an empty string when no line matches.
     */
    public static String getProtocol(String[] content) {
        String result = "";

        for (String configLine : content) {
            if (!configLine.startsWith("#") && configLine.startsWith("proto")) {
                String[] params = configLine.split(" ");
                result = params[PROTOCOL_INDEX];
                break;
            }
        }

        return result;
    }

    public static List<Server> parse(Response response) {
        List<Server> result = new ArrayList<>();

        try {
            org.jsoup.nodes.Document document = Jsoup.parse(response.body().string());
            Elements tables = document.select("table#vg_hosts_table_id");
            // Index 2 picks the third matching table; with fewer tables get throws an unchecked
            // exception, which escapes this method because only IOException is caught here.
            Elements trElements = tables.get(2).select("tr");
            // Starts at 1 so the first row is never converted.
            for (int i = 1; i < trElements.size(); i++) {
                Server server = trElementToServer(trElements.get(i));
                // Header rows and rows whose detail link cannot be resolved come back null and are
                // dropped.
                if (server != null) {
                    try {
                        if (server.vpnSessions > 0) {
                            result.add(server);
                        }
                    }
                    catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e("PowerVPN", "error", e);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("PowerVPN", "error", e);
        }

        return result;
    }

    /**
     * Reads cells by fixed position: 0 for the flag and country name, 1 for the host name and IP
     * spans, 2 for sessions, 3 for speed, 6 for the detail link and 9 for the score. Header rows
     * or an unresolvable link give null, while other missing cells or unparsable numbers throw.
     */
    public static Server trElementToServer(Element trElement) {
        Server server = new Server();
        Elements trTdElements = trElement.select("td");

        if (trElement.select("td.vg_table_header").size() > 0) {
            return null;
        }

        URL vpngateURI;
        String loadURL;

        try {
            vpngateURI = new URL("https://www.vpngate.net/en/");
            // Resolves the relative href against the site base to get an absolute URL.
            loadURL = new URL(vpngateURI, trTdElements.get(6).select("a").first().attr("href")).toString();
        }
        catch (Exception e) {
            return null;
        }

        String flagIMGString = trTdElements.get(0).select("img").first().attr("src");

        try {
            server.flagIMG = new URL(vpngateURI, flagIMGString).toString();
        }
        catch (Exception e) {
            //Do nothing
        }

        // The country code is the flag file name up to its first dot, so a src ending in
        // "/flags/de.png" gives "de".
        String flagIMGFileName = flagIMGString.substring(flagIMGString.lastIndexOf('/') + 1);
        server.countryShort = flagIMGFileName.substring(0, flagIMGFileName.indexOf('.'));

        server.hostName = trTdElements.get(1).select("span").first().text();
        server.ipAddress = trTdElements.get(1).select("span").get(1).text();
        // Commas are removed so "1,234,567" parses as 1234567.
        server.score = Integer.parseInt(trTdElements.get(9).select("span").first().text().replace(",", ""));

        // The cast truncates the fraction, so "12.34 Mbps" becomes 12.34 and then 12.
        server.speed = (long) Double.parseDouble(trTdElements.get(3).select("span").text().replace(" Mbps", ""));
        server.countryLong = trTdElements.get(0).text();


        try {
            String vpnSessionsString = trTdElements.get(2).select("span").first().text();
            // Text without "sessions", or any parse error, yields 1, so such rows still pass the
            // vpnSessions > 0 filter in parse.
            if (vpnSessionsString.contains("sessions")) {
                server.vpnSessions = Long.parseLong(vpnSessionsString.replace(" sessions", ""));
            } else {
                server.vpnSessions = 1;
            }
        } catch (Exception e) {
            server.vpnSessions = 1;
        }

        server.loadURL = loadURL;
        return server;
    }
}
