// Stand-in for the OpenVPN tunnel service (the tunnel is a device that is not rebuilt here): it
// "connects" the profile it is given, after applying the app's allowed-apps rules to its
// VpnService.Builder, and reports the state through VpnStatus; DISCONNECT_VPN stops it.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.VpnService;

import com.valtavo.playvpn.appmanager.VPNBuilderUtils;

import de.blinkt.openvpn.VpnProfile;

public class OpenVPNService extends VpnService {
    public static final String EXTRA_PROFILE = "de.blinkt.openvpn.PROFILE";
    public static final String DISCONNECT_VPN = "de.blinkt.openvpn.DISCONNECT_VPN";

    private static Builder lastBuilder;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || DISCONNECT_VPN.equals(intent.getAction())) {
            stopSelf();
            VpnStatus.updateStateString("NOPROCESS", "disconnected");
            return START_NOT_STICKY;
        }
        VpnProfile profile = (VpnProfile) intent.getSerializableExtra(EXTRA_PROFILE);
        VpnStatus.updateStateString("CONNECTING", profile.mName);
        Builder builder = new Builder().setSession(profile.mName);
        VPNBuilderUtils.buildRequest(builder, this);
        lastBuilder = builder;
        String server = profile.mConnections.length == 0 ? "" : profile.mConnections[0].mServerName + ":" + profile.mConnections[0].mServerPort;
        VpnStatus.updateStateString("CONNECTED", profile.mName + " " + server);
        return START_NOT_STICKY;
    }

    /** The builder of the last connection, with the rules the app put into it. */
    public static Builder getLastBuilder() {
        return lastBuilder;
    }
}
