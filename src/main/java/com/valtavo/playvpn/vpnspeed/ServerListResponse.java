/*
 * Models the JSON returned by the server-list call: global settings plus three lists of
 * SpeedServerConfig entries, filled by Gson in SpeedApi.getServerList. Gson writes fields directly
 * by name, so the snake_case field names must match the response keys, and setters are not called
 * during parsing. The pro and VIP getters stamp the matching flag onto every entry they return,
 * which is how ServerListAdapterItem.parse later reads each server's tier. Inside
 * SpeedServerConfig, setOports and setTports turn comma-separated "proto:port" strings into the
 * port lists that connections are built from.
 */
package com.valtavo.playvpn.vpnspeed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerListResponse {

    public List<String> countries;
    public int max_trials;
    public String cert_url;
    public List<SpeedServerConfig> pro_servers;
    public List<SpeedServerConfig> vip_servers;
    public List<SpeedServerConfig> servers;
    public List<Integer> tcp_port;
    public int tip_intervals;
    public String cert_ver;
    public int invite_ui;

    public String getCert_url() {
        return cert_url;
    }

    public String getCert_ver() {
        return cert_ver;
    }

    public List<String> getCountries() {
        return countries;
    }

    public int getInvite_ui() {
        return invite_ui;
    }

    public int getMax_trials() {
        return max_trials;
    }

    /**
     * Sets isPro on each entry on every call, changing the stored list itself; entries read only
     * through getServers keep whatever flag they already had. Returns null when the key was
     * absent.
     */
    public List<SpeedServerConfig> getPro_servers() {
        if (pro_servers != null) {
            for (SpeedServerConfig server : pro_servers) {
                server.setPro(true);
            }
        }
        return pro_servers;
    }

    public List<SpeedServerConfig> getServers() {
        return servers;
    }

    public List<Integer> getTcp_port() {
        return tcp_port;
    }

    public int getTip_intervals() {
        return tip_intervals;
    }

    /**
     * Works like getPro_servers but for isVip; an entry held in both lists carries both flags only
     * after both getters have run.
     */
    public List<SpeedServerConfig> getVip_servers() {
        if (vip_servers != null) {
            for (SpeedServerConfig server : vip_servers) {
                server.setVip(true);
            }
        }
        return vip_servers;
    }

    public void setCert_url(String cert_url) {
        this.cert_url = cert_url;
    }

    public void setCert_ver(String cert_ver) {
        this.cert_ver = cert_ver;
    }

    public void setCountries(List<String> countries) {
        this.countries = countries;
    }

    public void setInvite_ui(int invite_ui) {
        this.invite_ui = invite_ui;
    }

    public void setMax_trials(int max_trials) {
        this.max_trials = max_trials;
    }

    public void setPro_servers(List<SpeedServerConfig> pro_servers) {
        this.pro_servers = pro_servers;
    }

    public void setServers(List<SpeedServerConfig> servers) {
        this.servers = servers;
    }

    public void setTcp_port(List<Integer> tcp_port) {
        this.tcp_port = tcp_port;
    }

    public void setTip_intervals(int tip_intervals) {
        this.tip_intervals = tip_intervals;
    }

    public void setVip_servers(List<SpeedServerConfig> vip_servers) {
        this.vip_servers = vip_servers;
    }

    /**
     * One server entry. The three port lists start as empty lists and are reused: the port setters
     * clear and refill them in place instead of replacing them.
     */
    public static class SpeedServerConfig {
        /**
         * This port is moved to the front of the TCP list so it is tried first.
         */
        public static final String P443 = "443";
        public static final String P110 = "110";

        public String country;
        public String host, city, password;
        public String alisa_name;
        public String icon, country_name;
        public int load, osType;
        public ArrayList<String> ikevPorts = new ArrayList<>(), tcpPorts = new ArrayList<>(), udpPorts = new ArrayList<>();
        public String oports, tports;
        public String group_name;
        public boolean isPro, isVip;

        public String getAlisa_name() {
            return alisa_name;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getCountry_name() {
            return country_name;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getHost() {
            return host;
        }

        public String getIcon() {
            return icon;
        }

        public ArrayList<String> getIkevPorts() {
            return ikevPorts;
        }

        public int getLoad() {
            return load;
        }

        public String getOports() {
            return oports;
        }

        public int getOsType() {
            return osType;
        }

        public String getPassword() {
            return password;
        }

        public ArrayList<String> getTcpPorts() {
            return tcpPorts;
        }

        public String getTports() {
            return tports;
        }

        public ArrayList<String> getUdpPorts() {
            return udpPorts;
        }

        public boolean isPro() {
            return isPro;
        }

        public boolean isVip() {
            return isVip;
        }

        public void setAlisa_name(String alisa_name) {
            this.alisa_name = alisa_name;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLoad(int load) {
            this.load = load;
        }

        // Parses "proto:port" entries into the TCP and UDP port lists
        public void setOports(String oports) {
            this.oports = oports;
            // A null argument leaves both lists untouched; any non-null string, even one with no
            // matches, clears them first.
            if (oports != null) {
                udpPorts.clear();
                tcpPorts.clear();

                try {
                    // Each match is a word, a colon and digits, with optional spaces and one comma
                    // after it. For example, "tcp:80, udp:1194,tcp:443" yields tcpPorts [80, 443]
                    // and udpPorts [1194]. The protocol test is a substring check, and entries of
                    // other protocols are skipped.
                    final Pattern oportsPattern = Pattern.compile("(\\w+)\\:(\\d+)\\s*,?\\s*");
                    final Matcher matcher = oportsPattern.matcher(oports);
                    while (matcher.find()) {
                        final String prot = matcher.group(1);
                        if (prot.contains("tcp")) {
                            tcpPorts.add(matcher.group(2).trim());
                        } else if (prot.contains("udp")) {
                            udpPorts.add(matcher.group(2).trim());
                        }
                    }

                    // Moves "443" to the front, so the example becomes [443, 80]; only its first
                    // occurrence is moved.
                    if (tcpPorts.contains(P443)) {
                        tcpPorts.remove(P443);
                        tcpPorts.add(0, P443);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void setOsType(int osType) {
            this.osType = osType;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPro(boolean pro) {
            isPro = pro;
        }

        // Collects the UDP ports of "proto:port" entries as IKEv2 ports
        public void setTports(String tports) {
            // Null or empty input changes nothing, not even the tports field. Otherwise ikevPorts
            // is cleared and refilled with the udp entries only, so "udp:500,udp:4500,tcp:80"
            // gives [500, 4500]. Parsing errors are swallowed, and whatever was added before the
            // error stays.
            if (!TextUtils.isEmpty(tports)) {
                this.tports = tports;
                ikevPorts.clear();

                try {
                    final Pattern tportsPattern = Pattern.compile("(\\w+)\\:(\\d+)\\s*,?\\s*");
                    final Matcher matcher = tportsPattern.matcher(tports);
                    while (matcher.find()) {
                        final String prot = matcher.group(1);
                        if (prot.contains("udp")) {
                            ikevPorts.add(matcher.group(2).trim());
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        public void setVip(boolean vip) {
            isVip = vip;
        }
    }
}
