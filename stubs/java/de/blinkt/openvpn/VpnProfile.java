// Replacement for the OpenVPN library's profile (de.blinkt.openvpn): what ConfigParser read from a
// config and what the stand-in service connects.
package de.blinkt.openvpn;

import de.blinkt.openvpn.core.Connection;

import java.io.Serializable;

public class VpnProfile implements Serializable {
    public String mName;
    public Connection[] mConnections = new Connection[0];
    public String mUsername;
    public String mPassword;
    public String mCaFilename;
    public String mClientCertFilename;
    public String mClientKeyFilename;
    public String mTLSAuthFilename;

    public VpnProfile(String name) {
        mName = name;
    }
}
