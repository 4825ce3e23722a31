/*
 * Builds OpenVPN client configuration text from a server-list JSON response. parse() picks one
 * server at random, normalises the protocol, and passes the fields to createVPNConfigFromTemplate.
 * That method fills placeholder tokens in a fixed template string. There are two template
 * variants: one with a <ca> certificate block and one without it.
 */
package com.valtavo.playvpn.core;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class VPNConfig {
    /**
     * Creates a VPN configuration from the app's template.
     */
    public static String createVPNConfigFromTemplate(String protocol, String ipAddress, String port,
                                                     String username, String password, String cert) {
        // String.replace substitutes every occurrence of each token. The protocol is lowercased,
        // so "UDP" becomes "udp".
        String config = readTemplateFile();
        config = config.replace(":templateProtocol:", protocol.toLowerCase());
        config = config.replace(":templateIPAddress:", ipAddress);
        config = config.replace(":templatePort:", port);
        config = config.replace(":templateUserName:", username);
        config = config.replace(":templateCertificate:", cert);
        config = config.replace(":templateUserPassword:", password);
        return config;
    }


    /**
     * Performs the same substitutions on the template without a <ca> block. parse() always uses
     * the certificate overload instead.
     */
    public static String createVPNConfigFromTemplate(String protocol, String ipAddress, String port,
                                                     String username, String password) {
        String config = readTemplateFileWithoutCert();
        config = config.replace(":templateProtocol:", protocol.toLowerCase());
        config = config.replace(":templateIPAddress:", ipAddress);
        config = config.replace(":templatePort:", port);
        config = config.replace(":templateUserName:", username);
        config = config.replace(":templateUserPassword:", password);
        return config;
    }

    public static String parse(JSONObject response) {
        try {
            JSONArray servers = response.getJSONArray("servers");
            // nextInt(length) picks an index from 0 to length-1. An empty servers array throws,
            // and the catch below turns that into "".
            JSONObject server = servers.getJSONObject(new Random().nextInt(servers.length()));
            String serverProtocol = response.getString("protocol");
            // The protocol is matched by substring, with udp checked first: "udp4" becomes "udp"
            // and "tcp-client" becomes "tcp". A value containing neither passes through unchanged.
            if (serverProtocol.contains("udp"))
                serverProtocol = "udp";
            else if (serverProtocol.contains("tcp"))
                serverProtocol = "tcp";
            String ipAddress = server.getString("address");
            String vpnPort = server.getString("port");
            String username = response.getString("username");
            String password = response.getString("password");

            return VPNConfig.createVPNConfigFromTemplate(serverProtocol, ipAddress, vpnPort, username, password, response.getString("openvpn_cert"));

        } catch (Exception err) {
            FirebaseCrashlytics.getInstance().recordException(err);
            Log.e("PowerVPN", "err", err);
        }

        return "";
    }

    private static String readTemplateFileWithoutCert() {
        return "client\n" +
                "\n" +
                "proto :templateProtocol:\n" +
                "\n" +
                "remote :templateIPAddress: :templatePort:\n" +
                "\n" +
                "<auth-user-pass>\n" +
                ":templateUserName:\n" +
                ":templateUserPassword:\n" +
                "</auth-user-pass>\n" +
                "\n" +
                "comp-lzo\n" +
                "\n" +
                "verb 0\n" +
                "route-nopull\n" +
                "nobind\n" +
                "route 0.0.0.0 0.0.0.0\n" +
                "dhcp-option DNS 8.8.8.8\n" +
                "dhcp-option DNS 8.8.4.4";
    }

    /**
     * Identical to the template without a certificate except for the <ca> block after comp-lzo,
     * which receives the certificate text.
     */
    private static String readTemplateFile() {
        return "client\n" +
                "\n" +
                "proto :templateProtocol:\n" +
                "\n" +
                "remote :templateIPAddress: :templatePort:\n" +
                "\n" +
                "<auth-user-pass>\n" +
                ":templateUserName:\n" +
                ":templateUserPassword:\n" +
                "</auth-user-pass>\n" +
                "\n" +
                "comp-lzo\n" +
                "<ca>\n" +
                ":templateCertificate:\n" +
                "</ca>\n" +
                "\n" +
                "verb 0\n" +
                "route-nopull\n" +
                "nobind\n" +
                "route 0.0.0.0 0.0.0.0\n" +
                "dhcp-option DNS 8.8.8.8\n" +
                "dhcp-option DNS 8.8.4.4";
    }

}
