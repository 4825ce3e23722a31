// Replacement for the OpenVPN library's config parser (de.blinkt.openvpn): reads OpenVPN config
// text (directives, "#"/";" comments, inline <tag>...</tag> blocks) and converts the parts the app
// uses (remote, proto, port, <auth-user-pass>, <ca>, <cert>, <key>, <tls-auth>) into a VpnProfile.
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigParser {
    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    private final Map<String, List<List<String>>> options = new HashMap<>();
    private final Map<String, String> blocks = new HashMap<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader lines = new BufferedReader(reader);
        String line;
        while ((line = lines.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue;
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                String tag = line.substring(1, line.length() - 1);
                StringBuilder content = new StringBuilder();
                String inner;
                while ((inner = lines.readLine()) != null && !inner.trim().equals("</" + tag + ">")) {
                    content.append(inner).append('\n');
                }
                if (inner == null) throw new ConfigParseError("No closing tag found for <" + tag + ">");
                blocks.put(tag, content.toString().trim());
                continue;
            }
            // Splits on whitespace only, so quotes and backslashes stay in the words as literal
            // characters, unlike the OpenVPN library's parser, which groups quoted arguments and
            // applies escapes.
            List<String> words = Arrays.asList(line.split("\\s+"));
            options.computeIfAbsent(words.get(0), k -> new ArrayList<>()).add(words);
        }
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        VpnProfile profile = new VpnProfile("converted Profile");
        String proto = last("proto", 1, "udp");
        String port = last("port", 1, "1194");
        List<Connection> connections = new ArrayList<>();
        for (List<String> remote : options.getOrDefault("remote", new ArrayList<>())) {
            if (remote.size() < 2) throw new ConfigParseError("remote has no server name");
            Connection connection = new Connection();
            connection.mServerName = remote.get(1);
            connection.mServerPort = remote.size() > 2 ? remote.get(2) : port;
            if (!connection.mServerPort.matches("\\d{1,5}")) throw new ConfigParseError("Invalid port: " + connection.mServerPort);
            connection.mUseUdp = !(remote.size() > 3 ? remote.get(3) : proto).startsWith("tcp");
            connections.add(connection);
        }
        profile.mConnections = connections.toArray(new Connection[0]);
        String userPass = blocks.get("auth-user-pass");
        if (userPass != null) {
            String[] credentials = userPass.split("\n");
            profile.mUsername = credentials[0].trim();
            profile.mPassword = credentials.length > 1 ? credentials[1].trim() : "";
        }
        // Inline blocks go into these fields as plain trimmed text in this stub, unlike the
        // OpenVPN library, which stores inline content with an inline marker in front of it.
        profile.mCaFilename = blocks.get("ca");
        profile.mClientCertFilename = blocks.get("cert");
        profile.mClientKeyFilename = blocks.get("key");
        profile.mTLSAuthFilename = blocks.get("tls-auth");
        return profile;
    }

    private String last(String option, int index, String fallback) {
        List<List<String>> values = options.get(option);
        if (values == null) return fallback;
        List<String> words = values.get(values.size() - 1);
        return words.size() > index ? words.get(index) : fallback;
    }
}
