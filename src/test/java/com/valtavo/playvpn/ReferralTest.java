/*
 * Drives the store's install-referrer broadcast through the app's receivers under Robolectric,
 * then checks what the app saves and what it sends to the tracking host on StandInServer.
 * broadcast delivers one intent and drains the main looper. broadcastUntil repeats that until a
 * flag in default preferences turns true, because reporting is sampled. received searches the
 * server's request log for a host and path. Each test starts the server first and resets it
 * afterwards, so answers and logged requests don't carry over.
 */
package com.valtavo.playvpn;

import static com.valtavo.playvpn.TestHost.logged;
import static com.valtavo.playvpn.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.appnext.tracking.AppnextTrack;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {
    /**
     * Host that received looks for in each logged request line, with a space before it and a space
     * before the path.
     */
    private static final String TRACKING = "admin.tracking-service.example";
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StandInServer.reset();
    }

    /** The store's install-referrer broadcast, as Android delivers it to the manifest's receivers. */
    private void broadcast(String referrer) {
        // setPackage limits delivery to this app's own receivers.
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());
        // A null referrer sends the intent with no extra at all, which differs from an empty
        // string; the second test tries both.
        if (referrer != null) intent.putExtra("referrer", referrer);
        app.sendBroadcast(intent);
        // Draining the main looper runs the receivers' onReceive before the caller reads any
        // preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reporting is sampled: the broadcast is repeated until the flag is set, at most 300 times. */
    private void broadcastUntil(String referrer, String flag) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The loop stops as soon as the flag is true, so an early sample costs only one broadcast.
        // The 300 cap bounds it if the flag is never set, and the assertion then fails with the
        // flag name as its message.
        for (int i = 0; i < 300 && !prefs.getBoolean(flag, false); i++) broadcast(referrer);
        assertTrue(flag, prefs.getBoolean(flag, false));
    }

    private static boolean received(String path) {
        // The path is matched as a prefix, so a request carrying a query string after it still
        // counts.
        for (String request : StandInServer.received()) if (request.contains(" " + TRACKING + " " + path)) return true;
        return false;
    }

    @Test
    public void anAppnextReferrerIsReportedToBothTrackersAndPingedUntilAnswered() {
        // The first "sit" ping is answered with 503, so the app must try again before appnextSent
        // can turn true.
        StandInServer.answer(TRACKING, "/AdminService.asmx/sit", 503, "");
        broadcastUntil("utm_source=appnext&utm_content=click-42&utm_campaign=spring", "reportAppnext");
        // Each tracker's flag is sampled on its own, so each one needs its own run of broadcasts.
        broadcastUntil("utm_source=appnext&utm_content=click-42&utm_campaign=spring", "reportAyet");

        SharedPreferences appnext = app.getSharedPreferences("appnext", 0);
        assertEquals("click-42", appnext.getString("utm_content", null));
        assertEquals("spring", appnext.getString("utm_campaign", null));
        assertTrue(logged("TrackingReceiver", "install reported"));

        // The first ping fails; the next one, 20 s later, is answered and tracking stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // waitFor polls because the ping is sent off the main thread.
        waitFor(() -> received("/AdminService.asmx/sit"));
        assertFalse(appnext.getBoolean("appnextSent", false));
        // A post-install report meanwhile leaves the pending ping in place.
        AppnextTrack.postInstall(app, "purchase");
        waitFor(() -> received("/PostInstall.aspx"));
        // Reset drops the 503 answer, so the next ping succeeds, and it empties the log, so that
        // ping is the first request the final assertion reads.
        StandInServer.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitFor(() -> appnext.getBoolean("appnextSent", false));
        // guid carries the utm_content value that was saved from the referrer.
        assertTrue(StandInServer.received().get(0).contains("guid=click-42"));
    }

    @Test
    public void emptyOrBrokenReferrersReportNothingAndAppnextsCrashIsReported() {
        // Neither a missing referrer nor an empty one may set either report flag.
        broadcast(null);
        broadcast("");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertFalse(prefs.getBoolean("reportAyet", false));
        assertFalse(prefs.getBoolean("reportAppnext", false));

        // The bare "%" cannot be URL-decoded, and the test expects that failure to be reported
        // through the "ery" path.
        broadcastUntil("utm_source=appnext&utm_content=click-7&utm_term=100%", "reportAppnext");
        waitFor(() -> received("/AdminService.asmx/ery"));

        // A parameter with no value is read as empty; the others are saved all the same.
        StandInServer.reset();
        // Without removing the flag, broadcastUntil would find it already true and send nothing.
        prefs.edit().remove("reportAppnext").commit();
        broadcastUntil("utm_source=appnext&utm_content=click-8&utm_term=&broken", "reportAppnext");
        assertEquals("click-8", app.getSharedPreferences("appnext", 0).getString("utm_content", null));
        // No "ery" request means the valueless parameter and the bare "broken" parameter caused no
        // failure.
        assertFalse(received("/AdminService.asmx/ery"));
    }
}
