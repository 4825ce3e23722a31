/*
 * Connects through a server chosen in ServerSelectionActivity, or through the optimal server, and
 * checks the resulting VpnProfile, the connection log or the failure toast. choose() sets up a
 * single protocol tab, waits for its list to reach the expected size and picks a row. It then
 * hands the selection's result intent to a new MainActivity, as if it had come back from the
 * location screen. connect() presses connect and returns the profile connectWhenAsked yields.
 * Server answers set with StandInServer.answer hold until tearDown resets them.
 */
package com.valtavo.playvpn;

import static com.valtavo.playvpn.TestHost.connectWhenAsked;
import static com.valtavo.playvpn.TestHost.logged;
import static com.valtavo.playvpn.TestHost.remoteConfig;
import static com.valtavo.playvpn.TestHost.serviceRequested;
import static com.valtavo.playvpn.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.Connection;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProtocolConnectTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
    }

    @After
    public void tearDown() {
        StandInServer.reset();
    }

    /** Picks a server in the server selection's only tab and brings it back to a new main screen. */
    private void choose(String protocolTab, int expectedCount, int position) {
        // protocolTab is a JSON array holding one pair of a number and a tab title, so the
        // selection screen has exactly one tab.
        remoteConfig("protos", protocolTab);
        ServerSelectionActivity selection = Robolectric.buildActivity(ServerSelectionActivity.class).setup().get();
        ServerListFragment list = (ServerListFragment) selection.getSupportFragmentManager().getFragments().get(0);
        // Waiting for the exact count means the list has finished loading before a row is picked.
        waitFor(() -> list.adapter.getCount() == expectedCount);
        TestHost.pick(list.listView, position);
        // Picking a row is expected to set the selection's result, which is read here without
        // finishing the activity.
        Intent result = shadowOf(selection).getResultIntent();

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click starts the selection for a result; that recorded request is answered with the
        // saved result under code 10001, which has to match the code MainActivity checks.
        main.findViewById(R.id.current_location).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 10001, result);
    }

    private VpnProfile connect() {
        main.onTouchConnectBtnClick();
        return connectWhenAsked(main);
    }

    @Test
    public void aChosenMasterServerConnectsWithItsDecryptedCredentials() {
        choose("[[1,\"Master\"]]", 5, 2);

        VpnProfile profile = connect();

        assertEquals("master-user-11", profile.mUsername);
        assertEquals("master-pass-11", profile.mPassword);
        assertTrue(logged("VpnStatus", "CONNECTED DeltaVPN 3 127.0.0.1:2011"));
        assertTrue(main.isTouchConnected());
    }

    @Test
    public void aFailedMasterConfigLoadGivesTheToast() {
        choose("[[1,\"Master\"]]", 5, 2);
        // Set after choose(), so the server list still loads and only the later config fetch fails
        // with 500.
        StandInServer.answer("api.vpn-master.example", "/server-config", 500, "");

        main.onTouchConnectBtnClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(main.getString(R.string.unable_to_connect_try_different), ShadowToast.getTextOfLatestToast());
        assertFalse(serviceRequested());
    }

    @Test
    public void aChosenSpeedServerConnectsOnItsUdpPorts() {
        choose("[[2,\"Speed\"]]", 4, 0);

        VpnProfile profile = connect();

        Set<String> ports = new HashSet<>();
        for (Connection connection : profile.mConnections) {
            assertTrue(connection.mUseUdp);
            ports.add(connection.mServerName + ":" + connection.mServerPort);
        }
        // Each connection is UDP, and the set checks that both ports appear regardless of order.
        assertEquals(Set.of("127.0.0.1:1195", "127.0.0.1:1196"), ports);
        assertTrue(profile.mCaFilename.contains("MIIBspeedStandInCA"));
        assertTrue(logged("VpnStatus", "CONNECTED DeltaVPN 2 127.0.0.1:119"));
    }

    @Test
    public void aCertificateMissingAPartFailsTheSpeedLoad() {
        choose("[[2,\"Speed\"]]", 4, 0);
        // This certificate answer has to end in the toast, with no VPN service requested.
        StandInServer.answer("www.vpn-service.example", "/scert.php", 200, "<ca>\nCA\n</ca>\n<cert>\nCERT\n</cert>\n<username>u</username>\n<password>p</password>");

        main.onTouchConnectBtnClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(main.getString(R.string.unable_to_connect_try_diffrent), ShadowToast.getTextOfLatestToast());
        assertFalse(serviceRequested());
    }

    @Test
    public void theOptimalServerFollowsTheAllowedProtocols() {
        remoteConfig("allowed_optimal_protos", "[1]", "master_optimal_try_fastest", "yes");
        // Each round builds a new MainActivity after changing the allowed protocols, so the
        // optimal choice is made under the new config.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        connect();
        assertTrue(logged("VpnStatus", "CONNECTED DeltaVPN 3 127.0.0.1:2014"));

        remoteConfig("allowed_optimal_protos", "[2]");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(connect().mConnections.length > 0);
        assertTrue(logged("VpnStatus", "CONNECTED DeltaVPN 2 127.0.0.1:"));

        // A value that is not a JSON list still connects, on the port 1194 path the touch tests
        // also reach.
        remoteConfig("allowed_optimal_protos", "not a list");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        connect();
        assertTrue(logged("VpnStatus", "CONNECTED DeltaVPN 1 127.0.0.1:1194"));
    }
}
