/*
 * Launches SplashActivity with a stored launch count under "showPremium" and a remote config, then
 * checks which screen it shows and that it goes on to MainActivity. In these cases counts 0 and 3
 * give the premium offer and counts 1 and 2 give the splash ad. Every run stores the count plus
 * one. AdInventory supplies the native ads and is cleared after each test, so an ad never leaks
 * into a no-fill case.
 */
package com.valtavo.playvpn;

import static com.valtavo.playvpn.TestHost.remoteConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.AdInventory;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AdInventory.clear();
    }

    private SplashActivity launch(int launches, String... config) {
        // apply writes to the in-memory preferences at once, so the activity reads this count even
        // before the disk write.
        prefs.edit().putInt("showPremium", launches).apply();
        remoteConfig(config);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent gives the activity the same intent it gets when started from the
        // home screen.
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private static void animationEnds() {
        // Moves the main looper's clock on 2 s, so the splash animation's delayed steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void assertReachedMain(SplashActivity splash, int launches) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The count is stored one higher whichever turn was shown, or none.
        assertEquals(launches, prefs.getInt("showPremium", 0));
    }

    @Test
    public void premiumTurnShowsTheOfferAndSkipGoesOn() {
        SplashActivity splash = launch(3, "native_ad_on_premium", "no");
        animationEnds();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.fragment_premium).getVisibility());
        // With native_ad_on_premium set to "no", the premium ad view is not in the layout.
        assertNull(splash.findViewById(R.id.obs_view_ad_premium));
        splash.findViewById(R.id.btnSkip).performClick();
        assertReachedMain(splash, 4);
    }

    @Test
    public void premiumTurnWithItsAdShowsTheBannerAboveTheOffer() {
        AdInventory.add(new AdInventory.Ad("Premium partner", "body", "Get", new ColorDrawable(Color.RED)));
        SplashActivity splash = launch(0, "native_ad_on_premium", "yes");
        animationEnds();

        View ad = splash.findViewById(R.id.obs_view_ad_premium);
        assertEquals("Premium partner", ((TextView) ad.findViewById(R.id.native_ad_title_view)).getText().toString());
        // The ad variant of the premium screen uses its own skip button.
        splash.findViewById(R.id.btnSkip2).performClick();
        assertReachedMain(splash, 1);
    }

    @Test
    public void splashAdTurnShowsTheServedAdAndSkipGoesOn() {
        AdInventory.add(new AdInventory.Ad("Splash partner", "body", "Open", new ColorDrawable(Color.BLUE)));
        SplashActivity splash = launch(1, "splash_ad_enabled", "yes");
        animationEnds();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.fragment_splash_ad).getVisibility());
        View ad = splash.findViewById(R.id.obs_view_ad);
        assertEquals("Open", ((TextView) ad.findViewById(R.id.native_ad_cta_btn)).getText().toString());
        splash.findViewById(R.id.obs_btn_skip_ad).performClick();
        assertReachedMain(splash, 2);
    }

    @Test
    public void splashAdTurnWithNoFillGoesOnAfterTheAnimation() {
        // No ad in the inventory means no fill, so the splash goes on by itself after the
        // animation.
        SplashActivity splash = launch(2, "splash_ad_enabled", "yes");
        animationEnds();

        assertReachedMain(splash, 3);
    }

    @Test
    public void splashAdSwitchedOffOrASubscriberGoesStraightOn() {
        // With the splash ad switched off, count 1 goes straight to main and still moves the count
        // on.
        assertReachedMain(launch(1, "splash_ad_enabled", "no"), 2);

        App.setSubscribed(true);
        // Count 3 would be a premium turn, but a subscriber skips it.
        assertReachedMain(launch(3), 4);
    }
}
