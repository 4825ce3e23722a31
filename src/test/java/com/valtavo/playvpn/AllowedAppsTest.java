/*
 * Checks the per-app VPN list from choice to connection. setUp starts the TestHost server, applies
 * remote config and installs two packages into Robolectric's package manager. Tests either pick
 * apps in AppManagerActivity or write AppPreferencesManager directly, then connect from
 * MainActivity and read the allowed or disallowed apps from the builder the VPN service last used.
 * tearDown resets the server between tests.
 */
package com.valtavo.playvpn;

import static com.valtavo.playvpn.TestHost.connectWhenAsked;
import static com.valtavo.playvpn.TestHost.logged;
import static com.valtavo.playvpn.TestHost.remoteConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.valtavo.playvpn.appmanager.AppManagerActivity;
import com.valtavo.playvpn.appmanager.AppPreferencesManager;

import de.blinkt.openvpn.core.OpenVPNService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AllowedAppsTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
        remoteConfig();
        install("org.example.mail", "Mail");
        install("org.example.maps", "Maps");
    }

    @After
    public void tearDown() {
        StandInServer.reset();
    }

    /**
     * Robolectric's package manager only knows packages installed this way; nonLocalizedLabel
     * gives the label without any resources.
     */
    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static ListView appList() {
        // Each call builds a fresh activity, so a second call shows what was saved rather than the
        // first list's view state.
        return Robolectric.buildActivity(AppManagerActivity.class).setup().get().findViewById(R.id.app_list);
    }

    /** Connects the touch screen and gives the VPN service's builder. */
    private static OpenVPNService.TunnelBuilder connectAndReadBuilder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onTouchConnectBtnClick();
        connectWhenAsked(main);
        // Read only after connectWhenAsked has completed the connection, so it is the builder this
        // connection used.
        return OpenVPNService.getLastBuilder();
    }

    @Test
    public void chosenAppsAreSavedShownAgainAndAllowedOnTheNextConnection() {
        ListView list = appList();
        assertEquals(2, list.getCount());
        // Maps sits at position 1, so the pick below chooses org.example.maps.
        assertEquals("Maps", list.getItemAtPosition(1));
        TestHost.pick(list, 1);

        assertTrue(appList().isItemChecked(1));
        // The app's own package comes after the chosen one in the allowed list.
        assertEquals(List.of("org.example.maps", RuntimeEnvironment.getApplication().getPackageName()),
                connectAndReadBuilder().getAllowedApplications());
    }

    @Test
    public void disallowModeBypassesTheChosenAppsAndDropsOnesNoLongerInstalled() {
        AppPreferencesManager preferences = new AppPreferencesManager(RuntimeEnvironment.getApplication());
        preferences.appList.add("org.example.mail");
        // This package is never installed, so connecting logs it as missing and leaves it out.
        preferences.appList.add("org.example.gone");
        preferences.saveAppList();
        preferences.setDisallowMode(true);

        assertEquals(List.of("org.example.mail"), connectAndReadBuilder().getDisallowedApplications());
        // The expected message is the string resource's id number followed by the package in
        // brackets.
        assertTrue(logged("VpnStatus", R.string.app_no_longer_exists + " [org.example.gone]"));
        // Reloading from storage shows the missing app was removed from the saved list, not just
        // skipped for this connection.
        preferences.loadAppList();
        assertEquals(List.of("org.example.mail"), preferences.appList);
    }
}
