/*
 * Exercises MainActivity's three connection fragments, Touch, VPNGate and Easy, along with the
 * disconnect flows and the MREC slot. Tests may first program server answers or queue ads, then
 * start() applies remote config and builds a fresh activity, and fragment() finds the running
 * fragment by class. Country lists load in the background, so tests wait for a loaded flag, open
 * the region sheet, pick a row, press connect and let connectWhenAsked finish. tearDown resets
 * server answers and queued ads.
 */
package com.valtavo.playvpn;

import static com.valtavo.playvpn.TestHost.logged;
import static com.valtavo.playvpn.TestHost.pick;
import static com.valtavo.playvpn.TestHost.remoteConfig;
import static com.valtavo.playvpn.TestHost.connectWhenAsked;
import static com.valtavo.playvpn.TestHost.runStartedServices;
import static com.valtavo.playvpn.TestHost.serviceRequested;
import static com.valtavo.playvpn.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.blinkt.openvpn.activities.DisconnectVPN;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.AdInventory;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
    }

    @After
    public void tearDown() {
        StandInServer.reset();
        AdInventory.clear();
    }

    /**
     * Arguments are passed to remoteConfig as alternating keys and values, for example
     * "proto_2_provider", "easy".
     */
    private void start(String... config) {
        remoteConfig(config);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Fails naming the missing class instead of returning null, so a config that swapped in the
     * wrong fragment is reported directly.
     */
    private <F extends Fragment> F fragment(Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private String text(int id) {
        return activity.getString(id);
    }

    /**
     * Shared connect path: idles after opening the region sheet so its list exists, then picks row
     * 3, which touchRegionPickConnectsThroughTheTouchApi shows saves region jp.
     */
    private TouchFragment connectTouchToJapan() {
        TouchFragment touch = fragment(TouchFragment.class);
        waitFor(() -> touch.isCountryLoaded);
        touch.regionSelector.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(touch.bottomSheetFragment.listView, 3);
        touch.button.performClick();
        connectWhenAsked(activity);
        return touch;
    }

    @Test
    public void touchRegionPickConnectsThroughTheTouchApi() {
        // Background tasks are collected instead of run, so the country load stays pending and the
        // region click reaches the still-loading toast.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        start();
        TouchFragment touch = fragment(TouchFragment.class);
        touch.regionSelector.performClick();
        assertEquals(text(R.string.countries_still_loading), ShadowToast.getTextOfLatestToast());
        // The real executor goes back first, so the replayed tasks, and any tasks they start, run
        // normally.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);

        connectTouchToJapan();

        assertEquals("jp", PreferenceManager.getDefaultSharedPreferences(activity).getString("ovpnregion", null));
        assertEquals("Japan", touch.regionText.getText().toString());
        assertEquals("Connected", touch.txt.getText().toString());
        // The rate box is expected to show once connected.
        assertEquals(View.VISIBLE, touch.rateBoxContain.getVisibility());
        assertTrue(activity.isTouchConnected());
        assertTrue(logged("VpnStatus", "CONNECTED DeltaVPN 1 127.0.0.1:1194"));
        assertTrue(logged("FirebaseAnalytics", "Connected"));
        assertTrue(logged("FirebaseAnalytics", "country=jp"));
    }

    @Test
    public void anOverloadedTouchServerGivesTheOverloadToastAndNoVpn() {
        // A 200 answer whose result is TRAFFIC_EXCEED must end in the overload toast with no VPN
        // service requested.
        StandInServer.answer("api.touch-vpn.example", "/config", 200, "{\"result\":\"TRAFFIC_EXCEED\"}");
        start();
        TouchFragment touch = fragment(TouchFragment.class);

        touch.button.performClick();
        // The toast comes from background work, so a single idle is not enough and the test waits
        // for it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This Server Seems to be overloaded"));
        assertTrue(!serviceRequested());
        assertEquals("Tap To Connect", touch.txt.getText().toString());
    }

    @Test
    public void vpnGateCountryPickConnectsToOneOfItsServers() {
        start("proto_2_provider", "vpngate");
        VPNGateFragment gate = fragment(VPNGateFragment.class);
        // Pressing connect before the countries load shows the not-loaded toast instead of
        // connecting.
        gate.button.performClick();
        assertEquals(text(R.string.countries_not_loaded_err), ShadowToast.getTextOfLatestToast());
        waitFor(() -> gate.isCountriesLoaded);

        gate.regionSelector.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(gate.bottomSheetFragment.listView, 1);
        // Row 1 saves the uppercase code JP under vpngateregion.
        assertEquals("JP", PreferenceManager.getDefaultSharedPreferences(activity).getString("vpngateregion", null));
        gate.button.performClick();
        connectWhenAsked(activity);

        assertEquals(text(R.string.connected), gate.txt.getText().toString());
        assertTrue(activity.isGateConnected());
        assertTrue(logged("VpnStatus", "CONNECTED DeltaVPN 2 127.0.0.1:119"));
    }

    @Test
    public void easyCountryPickConnectsToItsServer() throws Exception {
        // A server entry with a missing field is left out of the list.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(StandInServer.DATA, "server-data.example/full_data_v2.json").toPath())));
        data.getJSONObject("vpn").getJSONArray("DE").put(new JSONObject().put("HostName", "easy-de-2"));
        // The edited copy replaces the default answer, so every other entry in the list stays the
        // same.
        StandInServer.answer("server-data.example", "/full_data_v2.json", 200, data.toString());
        start("proto_2_provider", "easy");
        EasyFragment easy = fragment(EasyFragment.class);
        waitFor(() -> easy.isCountriesLoaded);

        easy.regionSelector.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Germany and Japan are listed; the Netherlands (score 0) and the UK (no servers) are not.
        assertEquals(3, easy.bottomSheetFragment.listView.getAdapter().getCount());
        // Row 2 of the three is the server that connects on port 1302, in this test and in the
        // saved-country test.
        pick(easy.bottomSheetFragment.listView, 2);
        easy.button.performClick();
        connectWhenAsked(activity);

        assertEquals(text(R.string.connected), easy.txt.getText().toString());
        assertTrue(logged("VpnStatus", "CONNECTED DeltaVPN 2 127.0.0.1:1302"));
    }

    @Test
    public void anUnreadableOrRefusedEasyListShowsTheToast() {
        // A 500 status and a 200 with an empty JSON object must both end in the same toast;
        // resetting toasts each round keeps the wait from passing on the previous round's toast.
        for (int status : new int[] {500, 200}) {
            StandInServer.answer("server-data.example", "/full_data_v2.json", status, "{}");
            ShadowToast.reset();
            start("proto_2_provider", "easy");
            waitFor(() -> "Failed to load countries in protocol 2".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void easySavedCountryPickedAgainConnects() {
        // commit() writes at once, so JP is saved before the activity reads it and the region text
        // shows Japan.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("vpngateregion", "JP").commit();
        start("proto_2_provider", "easy");
        EasyFragment easy = fragment(EasyFragment.class);
        waitFor(() -> easy.isCountriesLoaded);
        assertEquals("Japan", easy.regionText.getText().toString());

        easy.regionSelector.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(easy.bottomSheetFragment.listView, 2);
        easy.button.performClick();
        connectWhenAsked(activity);
        assertTrue(logged("VpnStatus", "CONNECTED DeltaVPN 2 127.0.0.1:1302"));
    }

    @Test
    public void disconnectScreenStopsTheVpn() {
        // With the disconnect ad off, the connect button opens the DisconnectVPN screen instead of
        // a dialog.
        start("ad_on_disconnect", "no");
        TouchFragment touch = connectTouchToJapan();

        touch.button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisconnectVPN.class.getName(), next.getComponent().getClassName());
        // Building the screen shows its confirmation dialog, and the positive button confirms it.
        Robolectric.buildActivity(DisconnectVPN.class, next).setup();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The stop request takes effect only when runStartedServices runs the services the
        // confirmation started.
        runStartedServices();

        assertEquals("Tap To Connect", touch.txt.getText().toString());
        assertTrue(!activity.isTouchConnected());
    }

    @Test
    public void disconnectDialogShowsItsAdAndStopsTheVpn() {
        AdInventory.add(new AdInventory.Ad("Stay safe", "Secure every network", "Install", new ColorDrawable(Color.GREEN)));
        // With "yes", pressing connect while connected shows a dialog that carries the queued ad.
        start("ad_on_disconnect", "yes");
        TouchFragment touch = connectTouchToJapan();

        touch.button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Stay safe", ((TextView) dialog.findViewById(R.id.native_ad_title)).getText().toString());
        dialog.findViewById(R.id.btn_disconnect).performClick();
        runStartedServices();

        assertEquals("Tap To Connect", touch.txt.getText().toString());
    }

    @Test
    public void mrecShowsOnlyWhenAnAdIsServed() {
        // Three fresh activities: with no ad the slot stays gone, with an ad queued it shows, and
        // once subscribed it is gone again.
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.mrec).getVisibility());

        AdInventory.add(new AdInventory.Ad("MREC", "body", "Open", null));
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mrec).getVisibility());

        App.setSubscribed(true);
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.mrec).getVisibility());
        // Subscription state is set through a static call, so it is put back here for the tests
        // that follow.
        App.setSubscribed(false);
    }
}
