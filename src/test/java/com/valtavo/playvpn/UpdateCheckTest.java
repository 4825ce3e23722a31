/*
 * Checks the dialog MainActivity shows after it fetches a version JSON from the update host.
 * publish sets the JSON that the host answers. mainScreenDialog clears earlier dialogs and the
 * request log, builds a fresh MainActivity, waits for the fetch, and then polls for a dialog,
 * returning null if none appears. Version codes 90 and 91 are treated as newer than the app and 80
 * is not. A snooze holds off a plain offer for that version only, but not a forced one.
 */
package com.valtavo.playvpn;

import static com.valtavo.playvpn.TestHost.remoteConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private static final String HOST = "updates.example";
    private static final String PATH = "/delta-vpn/deltavpn-version.json";

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
        // With no pairs, only the default values are set.
        remoteConfig();
    }

    @After
    public void tearDown() {
        StandInServer.reset();
    }

    private static void publish(int versionCode, boolean force, String extra) {
        // The extra part is added before the closing brace, so it must begin with a comma.
        StandInServer.answer(HOST, PATH, 200, "{\"latestVersionCode\":" + versionCode + ",\"updateMessage\":\"Faster servers\","
                + "\"forceUpdate\":" + force + ",\"updateURL\":\"https://updates.example/app.apk\"" + extra + "}");
    }

    /** Opens the main screen and gives the dialog its update check shows, if any. */
    private static AlertDialog mainScreenDialog() throws InterruptedException {
        ShadowAlertDialog.reset();
        // Clearing the log makes the wait below match this activity's fetch, not an earlier one.
        StandInServer.received().clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.waitFor(() -> StandInServer.received().stream().anyMatch(r -> r.contains(PATH)));
        // The dialog can come some time after the request is logged, so the loop polls up to 80
        // times at 25 ms, about 2 s.
        for (int i = 0; i < 80 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndRemindLaterSnoozesIt() throws Exception {
        publish(90, false, "");
        AlertDialog dialog = mainScreenDialog();
        assertEquals("New Update Available", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The positive button opens updateURL when no updateIntent is given.
        assertEquals("https://updates.example/app.apk", open.getDataString());

        dialog = mainScreenDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Remind later stores the offered version, and the next check at version 90 then shows no
        // dialog.
        assertEquals(90, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("snoozedVersionCode", 0));
        assertNull(mainScreenDialog());

        // 91 is above the snoozed 90, so the offer returns, and updateIntent is opened in place of
        // updateURL.
        publish(91, false, ",\"updateIntent\":\"market://details?id=com.valtavo.playvpn\"");
        dialog = mainScreenDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.valtavo.playvpn",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aForcedUpdateCannotBeCancelledAndIgnoresTheSnooze() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("snoozedVersionCode", 90).apply();
        publish(90, true, "");

        AlertDialog dialog = mainScreenDialog();

        assertEquals("New Update Required", shadowOf(dialog).getTitle().toString());
        // A forced update shows a different title and cannot be dismissed, even though 90 was
        // snoozed.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void anOlderVersionOrAFailedFetchShowsNothing() throws Exception {
        // An older version shows nothing even when forceUpdate is true.
        publish(80, true, "");
        assertNull(mainScreenDialog());

        StandInServer.answer(HOST, PATH, 503, "");
        // A failed fetch is silent.
        assertNull(mainScreenDialog());
    }
}
