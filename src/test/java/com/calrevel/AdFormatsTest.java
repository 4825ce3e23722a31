/*
 * Robolectric tests that drive each ad format through its builder, listener and view, using a
 * fixed two-ad inventory filled in setUp and emptied in tearDown. Each test records listener calls
 * as strings in events. After idling the main looper so posted work runs, it checks both the shown
 * views and the exact order of those events. Banner, native ad batch, native ad dialog and
 * interstitial are covered, plus SDK start-up logging checked through captured log lines.
 */
package com.calrevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrevel.banner.GenericBannerAd;
import com.calrevel.banner.MatrixBannerAd;
import com.calrevel.banner.MatrixBannerAdAbsListener;
import com.calrevel.banner.MatrixBannerAdView;
import com.calrevel.channel.admob.AdMobBannerOptions;
import com.calrevel.channel.admob.AdMobInterstitialOptions;
import com.calrevel.channel.admob.AdMobNativeManagerOptions;
import com.calrevel.channel.admob.AdMobNativeOptions;
import com.calrevel.interstitial.GenericInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAdListener;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdAbsListener;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.dialog.MatrixNativeAdDialog;
import com.calrevel.nativead.template.TemplateStyle;
import com.calrevel.nativeadmanager.GenericNativeManagerAd;
import com.calrevel.nativeadmanager.MatrixNativeAdManager;
import com.calrevel.nativeadmanager.MatrixNativeAdManagerListener;
import com.calrevel.options.CalreVelOptions;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.AdInventory;

@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {
    /**
     * A fresh, fully set-up activity per test, used as the context and host for ad views and
     * dialogs.
     */
    private AppCompatActivity activity;
    /**
     * JUnit makes a new instance for each test, so this starts empty every time. Each test
     * compares the whole list, so an extra or missing callback fails it.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Two ads in a known order; wherever a single ad is shown, the tests expect the first, "Ad
        // one".
        AdInventory.add(new AdInventory.Ad("Ad one", "Body one", "Open", new ColorDrawable(Color.RED)));
        AdInventory.add(new AdInventory.Ad("Ad two", "Body two", "Open", new ColorDrawable(Color.GREEN)));
    }

    @After
    public void tearDown() {
        // Emptying the inventory keeps ads from one test out of the next.
        AdInventory.clear();
    }

    private static void idle() {
        // Runs everything queued on the main looper, so callbacks posted there have happened
        // before the assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLoadsIntoItsViewAndReportsClicks() {
        MatrixBannerAdView bannerView = new MatrixBannerAdView(activity);
        MatrixBannerAd banner = (MatrixBannerAd) new MatrixBannerAd.Builder(activity)
                .setAdView(bannerView)
                .setAdPlacementName("banner")
                .setAdMobOptions(new AdMobBannerOptions.Builder().setAdUnitId("banner_unit").setEnabled(true).build())
                .setListener(new MatrixBannerAdAbsListener() {
                    @Override
                    public void onAdLoaded(GenericBannerAd ad) {
                        events.add("loaded");
                    }

                    @Override
                    public void onAdClicked(GenericBannerAd ad) {
                        events.add("clicked");
                    }
                })
                .build();

        banner.load();
        idle();

        // The loaded ad is expected as an AdView in the banner view's first slot, with its text as
        // that view's first child.
        AdView adView = (AdView) bannerView.getChildAt(0);
        TextView shown = (TextView) adView.getChildAt(0);
        assertEquals("Ad one", shown.getText().toString());
        // A click on the shown text must reach onAdClicked and also set the banner's clicked flag.
        shown.performClick();
        assertEquals(List.of("loaded", "clicked"), events);
        assertTrue(banner.isAdClicked());
    }

    @Test
    public void nativeAdManagerLoadsSeveralAdsInOneBatch() {
        // Three ads are requested, but the test expects two, as many as the inventory holds. A
        // partial batch must still report a single onAdLoaded and no failure.
        MatrixNativeAdManager manager = (MatrixNativeAdManager) new MatrixNativeAdManager.Builder(activity)
                .setAdPlacementName("list")
                .setAdMobOptions(new AdMobNativeManagerOptions.Builder().setAdNum(3).setAdUnitId("list_unit").setEnabled(true).build())
                .setListener(new MatrixNativeAdManagerListener() {
                    @Override
                    public void onAdLoaded(GenericNativeManagerAd ad) {
                        events.add("loaded " + ad.getNativeAdList().size());
                    }

                    @Override
                    public void onAdFailedToLoad(GenericNativeManagerAd ad, Channel channel, String message, int code) {
                        events.add("failed " + code);
                    }

                    @Override
                    public void onAdClicked(GenericNativeManagerAd ad) {
                        events.add("clicked");
                    }

                    @Override
                    public void onAdImpression(GenericNativeManagerAd ad) {
                        events.add("impression");
                    }
                })
                .build();

        manager.load();
        idle();

        assertEquals(List.of("loaded 2"), events);
        List<MatrixNativeAd> ads = manager.getNativeAdList();
        assertEquals(2, ads.size());
        // Each ad in the batch carries the manager's placement name.
        assertEquals("list", ads.get(1).getAdPlacementName());

        // Rows shown, with no tap, count as impressions only.
        for (MatrixNativeAd row : ads) {
            MatrixNativeAdView rowView = new MatrixNativeAdView(activity);
            rowView.setTemplateStyle(TemplateStyle.SPLASH, null);
            // Binding an ad into a view is expected to count an impression, one per row, so two
            // here.
            row.mapView(row.getAd(), rowView);
        }
        idle();
        // Impressions follow the load event, and no click is reported, because nothing was tapped.
        assertEquals(List.of("loaded 2", "impression", "impression"), events);
    }

    @Test
    public void nativeAdDialogShowsItsAdAndClosesFromItsIcon() {
        // The dialog wraps a native ad builder; the dialog's close listener and the ad's listener
        // both write to events.
        MatrixNativeAdDialog adDialog = new MatrixNativeAdDialog.Builder(activity)
                .setHeaderTitle("Sponsored")
                .setActionCloseListener(() -> events.add("closed"))
                .setMatrixAdOptions((MatrixNativeAd.Builder) new MatrixNativeAd.Builder(activity)
                        .setTemplateStyle(TemplateStyle.DIALOG_1)
                        .setAdPlacementName("dialog")
                        .setAdMobOptions(new AdMobNativeOptions.Builder().setAdUnitId("dialog_unit").setEnabled(true).build())
                        .setListener(new MatrixNativeAdAbsListener() {
                            @Override
                            public void onAdLoaded(com.calrevel.nativead.GenericNativeAd ad) {
                                events.add("loaded");
                            }
                        }))
                .build();

        // showDialog is expected to load the ad and open a dialog; the idle lets the load finish
        // before the dialog is looked up.
        adDialog.showDialog();
        idle();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        View content = shown.getWindow().getDecorView();
        // Ids are looked up by name in the app's resources, so the test depends on layouts that
        // define native_ad_title_view and iv_icon_close.
        TextView title = content.findViewById(activity.getResources().getIdentifier("native_ad_title_view", "id", activity.getPackageName()));
        assertEquals("Ad one", title.getText().toString());
        // Tapping the close icon must dismiss the dialog and call the close listener, giving
        // "closed" after "loaded".
        content.findViewById(activity.getResources().getIdentifier("iv_icon_close", "id", activity.getPackageName())).performClick();
        assertFalse(shown.isShowing());
        assertEquals(List.of("loaded", "closed"), events);
    }

    @Test
    public void interstitialLoadsShowsAndReportsItsDismissal() {
        MatrixInterstitialAd interstitial = (MatrixInterstitialAd) new MatrixInterstitialAd.Builder(activity)
                .setAdPlacementName("interstitial")
                .setAdMobOptions(new AdMobInterstitialOptions.Builder().setAdUnitId("interstitial_unit").setEnabled(true).build())
                .setListener(new MatrixInterstitialAdListener() {
                    @Override
                    public void onAdLoaded(GenericInterstitialAd ad) {
                        events.add("loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(GenericInterstitialAd ad, Channel channel, String message, int code) {
                        events.add("failed");
                    }

                    @Override
                    public void onAdClicked(GenericInterstitialAd ad) {
                        events.add("clicked");
                    }

                    @Override
                    public void onAdDismissed(GenericInterstitialAd ad) {
                        events.add("dismissed");
                    }

                    @Override
                    public void onAdImpression(GenericInterstitialAd ad) {
                        events.add("impression");
                    }
                })
                .build();

        interstitial.load();
        idle();
        // show comes after the idle so the ad has loaded; isAdShowed must be true right after
        // show, before any further idle.
        interstitial.show();
        assertTrue(interstitial.isAdShowed());
        // Dismissing the latest dialog acts as the user closing the ad; the idle lets the
        // dismissal callback run.
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        // A shown interstitial is expected to report one impression and then the dismissal, with
        // no click.
        assertEquals(List.of("loaded", "impression", "dismissed"), events);
    }

    @Test
    public void sdkStartInitialisesAdMobAndTheLoggerLogs() {
        // Building the SDK with an app id is expected to start mobile ads initialisation, checked
        // through the log line below.
        new CalreVel(RuntimeEnvironment.getApplication(), new CalreVelOptions.Builder().withAdMob("app_id").build());
        // getInstance is called with null here; the logger is expected to write the event name and
        // data under the CalreVel tag.
        CalreVelLogger.getInstance(null).log("nt_test_click", "data");

        List<String> lines = new ArrayList<>();
        // ShadowLog captures log calls; each is flattened to "tag: message" so whole lines can be
        // matched.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) lines.add(item.tag + ": " + item.msg);
        // The line list is the failure message, so a missing match shows what was logged instead.
        assertTrue(lines.toString(), lines.contains("MobileAds: initialized for app_id"));
        assertTrue(lines.toString(), lines.contains("CalreVel: nt_test_click data"));
    }
}
