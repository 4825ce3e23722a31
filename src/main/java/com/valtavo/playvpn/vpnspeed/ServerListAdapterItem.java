/*
 * Holds one VPN server as shown in a list and turns it into OpenVPN connection entries. parse
 * copies a SpeedServerConfig from the server-list response into a new item and converts its port
 * lists to arrays. prepareProfile then writes up to two connections for the chosen protocol into a
 * VpnProfile. Identity rests on ip alone: id is its hash, and equals and hashCode compare only ip,
 * so items for the same host count as duplicates whatever their ports or names. Display helpers
 * derive a label and a load score from the copied fields.
 */
package com.valtavo.playvpn.vpnspeed;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.valtavo.playvpn.OpenVPN_Protocol;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.Connection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ServerListAdapterItem {

    public int id;
    public String name;
    public String ip, port;
    public String[] ikevPorts, tcpPorts, udpPorts;
    public String icon, country, node;
    public int load, osType;
    public String city, countryName;
    public boolean isPro, bVip;
    public String alisa_name;
    public String group_name;
    /**
     * Stays -1 until setPingTime stores a measured value.
     */
    public long pingTime = -1;

    public boolean isUserSelect;
    public boolean bUdp;

    /**
     * Joins country name and city unless they are equal. For example, countryName "Germany" with
     * city "Berlin" gives "Germany - Berlin", while city "Singapore" with countryName "Singapore"
     * gives just "Singapore"; city must be non-null.
     */
    public String getServerName() {
        String server = countryName;
        if (!city.equals(countryName)) {
            server += " - " + city;
        }
        return server;
    }

    /**
     * Maps load to a score in steps: up to 20 gives 100, 21–40 gives 75, 41–60 gives 50, 61–80
     * gives 35 and 81–100 gives 20, so load 55 scores 50. A value above 100 also scores 100, and
     * any negative value passes the first test and scores 100.
     */
    public int getScore() {
        if (load <= 20) {
            return 100;
        }
        if (load <= 40) {
            return 75;
        }
        if (load <= 60) {
            return 50;
        }
        if (load <= 80) {
            return 35;
        }
        if (load <= 100) {
            return 20;
        }

        return 100;
    }

    /**
     * Replaces vpnProfile.mConnections with at most two connections to ip. UDP draws from udpPorts
     * in random order; TCP draws from tcpPorts with "443" placed first when it is listed. Any
     * other protocol leaves the list empty, so the profile gets an empty array. If anything
     * throws, the exception goes to Crashlytics and mConnections keeps its previous value.
     */
    public final void prepareProfile(VpnProfile vpnProfile, OpenVPN_Protocol protocol) {
        try {
            List<Connection> connections = new ArrayList<>();
            if (protocol == OpenVPN_Protocol.UDP) {
                connections = buildConnections(getUdpPorts(), getIp(), true, 2, null);
            } else if (protocol == OpenVPN_Protocol.TCP) {
                // Example: tcpPorts {"80","443","8080"} is shuffled, "443" is moved to index 0,
                // and one of the other two follows it.
                connections = buildConnections(getTcpPorts(), getIp(), false, 2, ServerListResponse.SpeedServerConfig.P443);
            }
            Log.d("PowerVPN", "remote server ports : " + new Gson().toJson(getUdpPorts()));

            Log.d("PowerVPN", "remote server list : " + connections.size());
            Log.d("PowerVPN", "remote server array : " + connections.toArray(new Connection[connections.size()]).length);

            vpnProfile.mConnections = connections.toArray(new Connection[connections.size()]);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.d("PowerVPN", "err", e);
        }
    }

    // Picks up to count shuffled ports, moving priorPort to the front when present
    private static final ArrayList<Connection> buildConnections(final String[] ports, final String ip, final boolean bUdp, final int count, String priorPort) {
        ArrayList<Connection> connections = new ArrayList<>();
        if (ports != null && ports.length > 0) {
            ArrayList<String> list = new ArrayList<>(Arrays.asList(ports));
            Collections.shuffle(list);
            if (!TextUtils.isEmpty(priorPort) && list.contains(priorPort)) {
                list.remove(priorPort);
                list.add(0, priorPort);
            }
            // count caps the result, so fewer ports give fewer connections, and null or empty
            // ports give an empty list.
            for (int i = 0, len = Math.min(list.size(), count); i < len; i++) {
                Connection connection = new Connection();
                connection.mServerName = ip;
                connection.mServerPort = list.get(i);
                connection.mUseUdp = bUdp;
                // Only UDP connections get the explicit-exit-notify OpenVPN directive as custom
                // configuration; no custom configuration is set here for TCP ones.
                if (bUdp) {
                    connection.mCustomConfiguration = "explicit-exit-notify";
                    connection.mUseCustomConfig = true;
                }
                connections.add(connection);
            }
        }
        return connections;
    }

    /**
     * Port lists become arrays only when non-empty; otherwise the arrays stay null, which
     * buildConnections treats as no ports. host must be non-null because id is its hashCode. name
     * joins the country name and the alias with one space.
     */
    public static ServerListAdapterItem parse(final ServerListResponse.SpeedServerConfig speedServerConfig) {
        ServerListAdapterItem item = new ServerListAdapterItem();
        item.country = speedServerConfig.getCountry();
        item.node = speedServerConfig.getAlisa_name();
        item.name = speedServerConfig.getCountry_name() + " " + item.node;
        item.ip = speedServerConfig.getHost();

        final ArrayList<String> tcpPorts = speedServerConfig.getTcpPorts();
        if (tcpPorts != null && tcpPorts.size() > 0) {
            item.tcpPorts = tcpPorts.toArray(new String[tcpPorts.size()]);
        }
        final ArrayList<String> udpPorts = speedServerConfig.getUdpPorts();
        if (udpPorts != null && udpPorts.size() > 0) {
            item.udpPorts = udpPorts.toArray(new String[udpPorts.size()]);
        }
        final ArrayList<String> ikevPorts = speedServerConfig.getIkevPorts();
        if (ikevPorts != null && ikevPorts.size() > 0) {
            item.ikevPorts = ikevPorts.toArray(new String[ikevPorts.size()]);
        }
        item.id = item.ip.hashCode();

        item.icon = speedServerConfig.getIcon();
        item.load = speedServerConfig.getLoad();
        item.city = speedServerConfig.getCity();
        item.countryName = speedServerConfig.getCountry_name();
        item.bVip = speedServerConfig.isVip();
        item.isPro = speedServerConfig.isPro();
        item.osType = speedServerConfig.getOsType();

        item.alisa_name = speedServerConfig.getAlisa_name();
        item.group_name = speedServerConfig.getGroup_name();
        return item;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // Requires the exact class, so a subclass instance never equals a ServerListAdapterItem;
        // equality uses only ip, which matches hashCode.
        if (obj == null || ServerListAdapterItem.class != obj.getClass())
            return false;

        return Objects.equals(ip, ((ServerListAdapterItem) obj).ip);
    }

    public String getAlisa_name() {
        return alisa_name;
    }


    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public int getLoad() {
        return load;
    }

    public String getName() {
        return name;
    }

    public String getNode() {
        return node;
    }

    public int getOsType() {
        return osType;
    }

    public long getPingTime() {
        return pingTime;
    }

    public String getPort() {
        return port;
    }

    public String[] getTcpPorts() {
        return tcpPorts;
    }

    public String[] getUdpPorts() {
        return udpPorts;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ip);
    }

    public boolean isPro() {
        return isPro;
    }

    public boolean isUserSelect() {
        return isUserSelect;
    }

    public boolean isbUdp() {
        return bUdp;
    }

    public boolean isbVip() {
        return bVip;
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

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLoad(int load) {
        this.load = load;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setPingTime(long pingTime) {
        this.pingTime = pingTime;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setPro(boolean pro) {
        isPro = pro;
    }

    public void setTcpPorts(String[] tcpPorts) {
        this.tcpPorts = tcpPorts;
    }

    public void setUdpPorts(String[] udpPorts) {
        this.udpPorts = udpPorts;
    }

    public void setUserSelect(boolean userSelect) {
        isUserSelect = userSelect;
    }

    public void setbUdp(boolean bUdp) {
        this.bUdp = bUdp;
    }

    public void setbVip(boolean bVip) {
        this.bVip = bVip;
    }
}
