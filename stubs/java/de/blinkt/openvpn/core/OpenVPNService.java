// Stand-in for the OpenVPN tunnel service (the tunnel is a device that is not rebuilt here): it
// "connects" the profile it is given, after applying the app's allowed-apps rules to its
// VpnService.Builder, and reports the state through VpnStatus; DISCONNECT_VPN stops it.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;

import com.valtavo.playvpn.appmanager.VPNBuilderUtils;

import de.blinkt.openvpn.VpnProfile;

import java.util.ArrayList;
import java.util.List;

public class OpenVPNService extends VpnService {
    public static final String EXTRA_PROFILE = "de.blinkt.openvpn.PROFILE";
    public static final String DISCONNECT_VPN = "de.blinkt.openvpn.DISCONNECT_VPN";

    private static TunnelBuilder lastBuilder;

    public class TunnelBuilder extends Builder {
        private final List<String> allowedApplications = new ArrayList<>();
        private final List<String> disallowedApplications = new ArrayList<>();

        @Override
        public Builder addAllowedApplication(String packageName) throws PackageManager.NameNotFoundException {
            getPackageManager().getApplicationInfo(packageName, 0);
            allowedApplications.add(packageName);
            return this;
        }

        @Override
        public Builder addDisallowedApplication(String packageName) throws PackageManager.NameNotFoundException {
            getPackageManager().getApplicationInfo(packageName, 0);
            disallowedApplications.add(packageName);
            return this;
        }

        public List<String> getAllowedApplications() {
            return allowedApplications;
        }

        public List<String> getDisallowedApplications() {
            return disallowedApplications;
        }
    }

    /**
     * establish() is never called and CONNECTED comes at once, unlike the library, which waits for
     * the server.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || DISCONNECT_VPN.equals(intent.getAction())) {
            stopSelf();
            VpnStatus.updateStateString("NOPROCESS", "disconnected");
            return START_NOT_STICKY;
        }
        VpnProfile profile = (VpnProfile) intent.getSerializableExtra(EXTRA_PROFILE);
        VpnStatus.updateStateString("CONNECTING", profile.mName);
        TunnelBuilder builder = new TunnelBuilder();
        builder.setSession(profile.mName);
        VPNBuilderUtils.buildRequest(builder, this);
        lastBuilder = builder;
        String server = profile.mConnections.length == 0 ? "" : profile.mConnections[0].mServerName + ":" + profile.mConnections[0].mServerPort;
        VpnStatus.updateStateString("CONNECTED", profile.mName + " " + server);
        return START_NOT_STICKY;
    }

    /** The builder of the last connection, with the rules the app put into it. */
    public static TunnelBuilder getLastBuilder() {
        return lastBuilder;
    }
}
