/*
 * Contract for starting a VPN from a config string and a country name, and for toggling and
 * querying connection state.
 */
package com.valtavo.playvpn;

import de.blinkt.openvpn.core.ConfigParser;

import java.io.IOException;

public interface ConnectionInterface {
    public void startVPN(String config, String countryName) throws ConfigParser.ConfigParseError, IOException;
    void onTouchConnectBtnClick();
    boolean isTouchConnected();
    void onRegionReset();
    boolean isGateConnected();
}
