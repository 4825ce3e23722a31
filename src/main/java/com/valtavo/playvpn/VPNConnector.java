/*
 * Callbacks that ServerLocationManager.loadAndConnectServerConfig drives: the three startVPN
 * overloads take raw config (touch), config with credentials (master), or a parsed profile
 * (speed), each after onServerLoadingSuccess.
 */
package com.valtavo.playvpn;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;

import java.io.IOException;

public interface VPNConnector{
    void startVPN(String configdata, String profileName) throws ConfigParser.ConfigParseError, IOException;
    void startVPN(String configdata, String profileName,String user,String password) throws ConfigParser.ConfigParseError, IOException;
    void startVPN(VpnProfile profile, String profileName) throws ConfigParser.ConfigParseError, IOException;
    void onServerLoadingSuccess();
    void onServerLoadingFailed();
}
