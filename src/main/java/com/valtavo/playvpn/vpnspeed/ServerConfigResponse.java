package com.valtavo.playvpn.vpnspeed;

/**
 * The speed servers' shared credentials, as the certificate answer gives them.
 */
public class ServerConfigResponse {
    public OpenVpn openVpn = new OpenVpn();
    public Ikev2 ikve2 = new Ikev2();
    public String username;
    public String password;

    public static class OpenVpn {
        public String ca;
        public String cert;
        public String key;
        public String static_key;

        /**
         * An OpenVPN client config with these credentials inline; its servers come from the chosen
         * server's ports.
         */
        public String getProfile() {
            // It has no remote lines, so it can't connect until the chosen server's addresses and
            // ports are added. A null field is written as the text "null" inside its block.
            return "client\n"
                    + "dev tun\n"
                    + "nobind\n"
                    + "persist-key\n"
                    + "persist-tun\n"
                    + "cipher AES-256-CBC\n"
                    + "key-direction 1\n"
                    + "<ca>\n" + ca + "\n</ca>\n"
                    + "<cert>\n" + cert + "\n</cert>\n"
                    + "<key>\n" + key + "\n</key>\n"
                    + "<tls-auth>\n" + static_key + "\n</tls-auth>\n";
        }
    }

    public static class Ikev2 {
        public String ikev_key;
        public String remote_id;
    }
}
