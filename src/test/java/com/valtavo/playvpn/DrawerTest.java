/*
 * Clicks navigation drawer items in MainActivity by label and checks the intent each one started,
 * the dialog it showed or the analytics event it logged. click lays out the drawer's RecyclerView
 * by hand so its rows exist as children, then idles the looper after clicking. nextStarted takes
 * the oldest intent off the application's list of started intents, so each check reads the intent
 * the latest click added.
 */
package com.valtavo.playvpn;

import static com.valtavo.playvpn.TestHost.logged;
import static com.valtavo.playvpn.TestHost.remoteConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.playvpn.appmanager.AppManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private MainActivity activity;
    private RecyclerView items;

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
        remoteConfig();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during setup finish before the drawer list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        items = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
    }

    /** Clicks the drawer item with this label. */
    private void click(String label) {
        // Measuring and laying out by hand makes the RecyclerView bind its rows; items that fall
        // outside 600 by 2000 pixels would not be found, and click would throw.
        items.measure(0, 0);
        items.layout(0, 0, 600, 2000);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Rows with no name view give null and are skipped.
            TextView name = items.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
            if (name != null && name.getText().toString().equals(label)) {
                items.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + label);
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void contactAboutShareAndAllowedAppsOpenTheirScreens() {
        click("Contact Us");
        // The real intent travels in the EXTRA_INTENT extra, as it does in a chooser.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // For a mailto URI the scheme-specific part is just the address.
        assertEquals("support@contact.example", mail.getData().getSchemeSpecificPart());

        click("About Us");
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());

        click("Share");
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(logged("FirebaseAnalytics", "Share"));

        // This item's label comes from a string resource, so it is looked up rather than written
        // out.
        click(activity.getString(R.string.vpn_allowed_apps));
        assertEquals(AppManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheWebPageWhenNoStoreAppAnswers() {
        // With checkActivities on, starting an intent that nothing resolves throws instead of
        // being recorded, so only the web intent registered below can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The same URL the Rate item falls back to, so addResolveInfoForIntent matches its intent.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);

        click("Rate");

        // Equal data proves the web page was opened rather than a store app.
        assertEquals(web.getData(), nextStarted().getData());
        assertTrue(logged("FirebaseAnalytics", "Rating"));
    }

    @Test
    public void theHeadersProButtonStartsTheSubscription() {
        activity.findViewById(R.id.btnPro).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Subscription Cancelled", ShadowToast.getTextOfLatestToast());
    }
}
