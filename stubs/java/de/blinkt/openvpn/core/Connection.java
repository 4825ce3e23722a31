// Replacement for the OpenVPN library's server entry (de.blinkt.openvpn): one "remote" of a profile.
package de.blinkt.openvpn.core;

import java.io.Serializable;

public class Connection implements Serializable {
    public String mServerName;
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    public String mCustomConfiguration = "";
    public boolean mUseCustomConfig = false;
}
