/*
 * Hosts both protocol screens in one container, switches between them by tab, keeps the chosen
 * server location in preferences, and starts OpenVPN with profiles parsed from the configs handed
 * back through the VPNConnector callbacks. Each start records which screen is connecting.
 * VpnStatus state changes then promote that screen to the connected one on CONNECTED and clear it
 * on NOPROCESS, which drives isTouchConnected, isGateConnected and the analytics log. Server
 * loading and VPN callbacks may arrive off the main thread, so methods that touch views or
 * connection fields post their work with runOnUiThread.
 */
package com.valtavo.playvpn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.valtavo.playvpn.nativeads.DisconnectVPNDialog;
import com.valtavo.playvpn.proto2.VPNProvider;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.IOException;
import java.io.StringReader;

/**
 * The main screen: the touch protocol screen and the second protocol screen as two tabs, the
 * current server location, and the VPN connection that either screen starts.
 */
public class MainActivity extends InAppBillingActivity implements ConnectionInterface, VPNConnector, VpnStatus.StateListener {
    /**
     * Request codes that tell the server selection result apart from the VPN permission result in
     * onActivityResult.
     */
    private static final int REQUEST_SERVER_LOCATION = 10001;
    private static final int REQUEST_VPN_PERMISSION = 10002;

    private SharedPreferences prefs;
    private TouchFragment touchFragment;
    private VPNFragment proto2Fragment;
    private TextView locationView;
    private DisconnectVPNDialog disconnectDialog;
    private AppUpdater appUpdater;

    /**
     * Set by onServerLoadingSuccess: the next config comes from the touch screen's server location
     * rather than from the second protocol's screen.
     */
    private boolean serverLoaded;
    /**
     * Country code of the location being connected through the touch screen; it is null for
     * second-protocol connections and is logged once CONNECTED arrives.
     */
    private String connectingCountry;
    /**
     * Screen whose connection has been started but has not yet reported CONNECTED; null otherwise.
     */
    private VPNFragment connectingFragment;
    /**
     * Screen that is currently connected, compared by identity in isTouchConnected and
     * isGateConnected; cleared on NOPROCESS.
     */
    private VPNFragment connectedFragment;
    /**
     * Profile held while the system VPN consent screen is open; it is started only if the user
     * accepts.
     */
    private VpnProfile pendingProfile;

    @Override
    public String getSubscriptionSKU() {
        return SplashActivity.IAB_BASIC_MONTHLY_SUBSCRIPTION_SKU;
    }

    @Override
    public String getIABPublicKey() {
        return SplashActivity.IAB_PUBLIC_KEY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        new DrawerHelper(this, toolbar);

        touchFragment = new TouchFragment();
        proto2Fragment = VPNProvider.getFragmentInstance(getApplicationContext());
        // Both screens live in the same container and the second starts hidden; switching tabs
        // shows one and hides the other instead of replacing it, so each screen keeps its state.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.protocol_container, touchFragment)
                .add(R.id.protocol_container, proto2Fragment)
                .hide(proto2Fragment)
                .commit();
        TabLayout tabs = findViewById(R.id.protocol_tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 is the touch screen; any other position shows the second protocol screen.
                Fragment shown = tab.getPosition() == 0 ? touchFragment : proto2Fragment;
                Fragment hidden = tab.getPosition() == 0 ? proto2Fragment : touchFragment;
                getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        locationView = findViewById(R.id.current_location);
        showLocation(ServerLocationManager.getProfile(prefs, true, false));
        locationView.setOnClickListener(v -> startActivityForResult(new Intent(this, ServerSelectionActivity.class), REQUEST_SERVER_LOCATION));

        // Paired with the removal in onDestroy, so state updates stop reaching this activity once
        // it is gone.
        VpnStatus.addStateListener(this);
        appUpdater = new AppUpdater(this);
        appUpdater.check();
    }

    @Override
    public void onDestroy() {
        VpnStatus.removeStateListener(this);
        appUpdater.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == REQUEST_SERVER_LOCATION && data != null) {
            ServerLocationManager.ServerLocation location = data.getParcelableExtra("serverLocation");
            ServerLocationManager.saveProfile(prefs, location);
            showLocation(location);
        } else if (requestCode == REQUEST_VPN_PERMISSION && resultCode == RESULT_OK && pendingProfile != null) {
            startService(new Intent(this, OpenVPNService.class).putExtra(OpenVPNService.EXTRA_PROFILE, pendingProfile));
            pendingProfile = null;
        }
    }

    private void showLocation(ServerLocationManager.ServerLocation location) {
        locationView.setText(location.getLocationName());
    }

    /**
     * The location chosen last: the server selection's, else the touch region, else the optimal
     * server.
     */
    @Override
    public void onTouchConnectBtnClick() {
        ServerLocationManager.ServerLocation location = ServerLocationManager.getProfile(prefs, true, false);
        String region = prefs.getString("ovpnregion", null);
        // The saved touch region wins only when the stored location's protocol is autoselect; its
        // protocol is then set to touch, which skips the optimal-server lookup below.
        if (location.getProtocol() == ServerLocationManager.PROTOCOL_AUTOSELECT && region != null) {
            location = ServerLocationManager.ServerLocation.create(region, region, Utils.getIMGUrl(region))
                    .withProtocol(ServerLocationManager.PROTOCOL_TOUCH);
        }
        if (location.getProtocol() == ServerLocationManager.PROTOCOL_AUTOSELECT) {
            // connectTo is passed as a callback, so the connection starts only once the lookup
            // answers.
            ServerLocationManager.getOptimalServerLocation(this, location.getProtocol(), this::connectTo);
        } else {
            connectTo(location);
        }
    }

    /**
     * The optimal server may be found off the main thread; the connection starts on it.
     */
    private void connectTo(ServerLocationManager.ServerLocation location) {
        runOnUiThread(() -> {
            connectingCountry = location.getCountryCode();
            ServerLocationManager.loadAndConnectServerConfig(this, location, this);
        });
    }

    @Override
    public boolean isTouchConnected() {
        return connectedFragment != null && connectedFragment == touchFragment;
    }

    @Override
    public boolean isGateConnected() {
        return connectedFragment != null && connectedFragment == proto2Fragment;
    }

    /**
     * A region picked on either screen replaces the server chosen before.
     */
    @Override
    public void onRegionReset() {
        ServerLocationManager.clearProfile(prefs);
        showLocation(ServerLocationManager.getProfile(prefs, true, false));
    }

    @Override
    public void startVPN(String config, String profileName) throws ConfigParser.ConfigParseError, IOException {
        // A config that follows onServerLoadingSuccess goes to the touch screen; any other goes to
        // the second protocol screen with no country. The flag resets each time, so a success
        // followed by two configs sends the first to the touch screen and the second to the second
        // protocol screen.
        VPNFragment screen = serverLoaded ? touchFragment : proto2Fragment;
        if (!serverLoaded) {
            connectingCountry = null;
        }
        serverLoaded = false;
        launch(parse(config), profileName, screen);
    }

    @Override
    public void startVPN(String config, String profileName, String user, String password) throws ConfigParser.ConfigParseError, IOException {
        VpnProfile profile = parse(config);
        profile.mUsername = user;
        profile.mPassword = password;
        // Configs with credentials always belong to the touch screen, and they still clear any
        // pending success flag.
        serverLoaded = false;
        launch(profile, profileName, touchFragment);
    }

    @Override
    public void startVPN(VpnProfile profile, String profileName) {
        // A ready profile is likewise always launched for the touch screen.
        serverLoaded = false;
        launch(profile, profileName, touchFragment);
    }

    /**
     * Parse errors and read failures propagate to the startVPN caller as ConfigParseError or
     * IOException.
     */
    private static VpnProfile parse(String config) throws ConfigParser.ConfigParseError, IOException {
        ConfigParser parser = new ConfigParser();
        parser.parseConfig(new StringReader(config));
        return parser.convertProfile();
    }

    /**
     * The master API hands its config over off the main thread; the VPN is started on it.
     */
    private void launch(VpnProfile profile, String profileName, VPNFragment screen) {
        runOnUiThread(() -> {
            profile.mName = profileName;
            connectingFragment = screen;
            // VpnService.prepare returns null when the app already holds VPN consent, so the
            // service starts at once; otherwise the consent screen is shown and the profile waits
            // in pendingProfile.
            Intent permission = VpnService.prepare(this);
            if (permission != null) {
                pendingProfile = profile;
                startActivityForResult(permission, REQUEST_VPN_PERMISSION);
            } else {
                startService(new Intent(this, OpenVPNService.class).putExtra(OpenVPNService.EXTRA_PROFILE, profile));
            }
        });
    }

    @Override
    public void onServerLoadingSuccess() {
        serverLoaded = true;
    }

    /**
     * May be called off the main thread (the master API's failure).
     */
    @Override
    public void onServerLoadingFailed() {
        runOnUiThread(() -> {
            serverLoaded = false;
            // A failed server load resets the flag and returns the touch screen to its
            // disconnected look.
            touchFragment.setDisconnected();
        });
    }

    @Override
    public void updateState(String state, String message) {
        runOnUiThread(() -> {
            // CONNECTED counts only when this activity started the connection; the connecting
            // screen then becomes the connected one and is logged with its protocol and the
            // recorded country.
            if ("CONNECTED".equals(state) && connectingFragment != null) {
                connectedFragment = connectingFragment;
                connectingFragment = null;
                connectedFragment.setConnected();
                Analytics.logConnected(this, connectedFragment.getProtocolName(), connectingCountry);
            } else if ("NOPROCESS".equals(state) && connectedFragment != null) {
                connectedFragment.setDisconnected();
                connectedFragment = null;
            }
        });
    }

    public void showDisconnectDialog() {
        // Created on first use and reused afterwards.
        if (disconnectDialog == null) {
            disconnectDialog = new DisconnectVPNDialog(this);
        }
        disconnectDialog.showDialog();
    }

    public void disconnectManually() {
        // Only asks the service to disconnect; the screens are updated not here but by updateState
        // when a NOPROCESS state arrives.
        startService(new Intent(this, OpenVPNService.class).setAction(OpenVPNService.DISCONNECT_VPN));
    }
}
