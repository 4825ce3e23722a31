/*
 * Drives MatrixNativeAd end to end under Robolectric against the ads queued in AdInventory. Each
 * test queues zero or more ads, builds an ad through builder(), calls load() and idles the main
 * looper before asserting, so whatever load posted has run. The shared listener records callbacks
 * into events and failures in arrival order, so assertions compare exact sequences. tearDown
 * empties AdInventory so ads queued by one test never reach the next.
 */
package com.calrevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrevel.channel.admob.AdMobNativeCalreVel;
import com.calrevel.channel.admob.AdMobNativeOptions;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdAbsListener;
import com.calrevel.nativead.MatrixNativeAdMediaView;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.template.TemplateStyle;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdInventory;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    /**
     * A fully set-up activity, recreated for every test and used as the context for views and
     * builders.
     */
    private AppCompatActivity activity;
    /**
     * A field rather than a local because the anonymous listener in anAdMapsIntoTheCallersOwnViews
     * calls mapView on this ad, which is created only after the listener is.
     */
    private MatrixNativeAd ownAd;
    /**
     * Success callback names in firing order; tests compare whole lists, so an extra or reordered
     * callback fails them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Error codes from onAdFailedToLoad in order; one load can add several, one per channel tried
     * and then a final summary code.
     */
    private final List<Integer> failures = new ArrayList<>();

    private final MatrixNativeAdAbsListener listener = new MatrixNativeAdAbsListener() {
        @Override
        public void onAdLoaded(GenericNativeAd ad) {
            events.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String msg, int errorCode) {
            failures.add(errorCode);
        }

        @Override
        public void onAdClicked(GenericNativeAd ad) {
            events.add("clicked");
        }

        @Override
        public void onAdImpression(GenericNativeAd ad) {
            events.add("impression");
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so template inflation has a
        // themed context.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // AdInventory is used through static calls, so an ad left unconsumed by one test would
        // otherwise be served to the next.
        AdInventory.clear();
    }

    /**
     * Only the headline varies; the body, button text and blue ColorDrawable icon stay fixed, and
     * the body, button and icon assertions rely on that.
     */
    private static void serve(String headline) {
        AdInventory.add(new AdInventory.Ad(headline, "Fast and private", "Install", new ColorDrawable(Color.BLUE)));
    }

    /**
     * Gives every test the same placement "test", an enabled AdMob unit and the shared listener;
     * the chain is cast back so callers still get a MatrixNativeAd.Builder.
     */
    private MatrixNativeAd.Builder builder(MatrixNativeAdView view, TemplateStyle style) {
        return (MatrixNativeAd.Builder) new MatrixNativeAd.Builder(activity)
                .setAdView(view, null)
                .setTemplateStyle(style)
                .setAdPlacementName("test")
                .setAdMobOptions(new AdMobNativeOptions.Builder().setAdUnitId("unit").setEnabled(true).build())
                .setListener(listener);
    }

    /**
     * Resolves the id by name at run time, so a template without that id gives no view, and
     * everyTemplateStyleInflates reports it as a failure.
     */
    private static TextView text(View root, String idName) {
        return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }

    @Test
    public void templateShowsTheServedAdAndReloadFetchesAFreshOne() {
        serve("Play VPN Pro");
        MatrixNativeAdView view = new MatrixNativeAdView(activity);
        MatrixNativeAd ad = builder(view, TemplateStyle.SPLASH).build();

        ad.load();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Play VPN Pro", text(view, "native_ad_title_view").getText().toString());
        assertEquals("Fast and private", text(view, "native_ad_body_view").getText().toString());
        TextView cta = text(view, "native_ad_cta_btn");
        assertEquals("Install", cta.getText().toString());
        assertEquals(List.of("loaded", "impression"), events);

        cta.performClick();
        assertTrue(events.contains("clicked"));
        assertTrue(ad.isAdClicked());

        // Emptying the queue first makes "Second ad" the only one available, so the title check
        // below passes only if reload fetched a new ad.
        AdInventory.clear();
        serve("Second ad");
        // Taken before reload so the first ad can still be inspected afterwards; its null headline
        // is read as proof it was destroyed.
        UnifiedNativeAd first = (UnifiedNativeAd) ((AdMobNativeCalreVel) ad.getAd()).getNativeAd();
        ad.reload();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Second ad", text(view, "native_ad_title_view").getText().toString());
        assertNull("the first ad is destroyed", first.getHeadline());
    }

    @Test
    public void everyTemplateStyleInflates() {
        // No ad is served and the looper is not idled, so the button has to exist right after
        // build() for every style.
        for (TemplateStyle style : TemplateStyle.values()) {
            MatrixNativeAdView view = new MatrixNativeAdView(activity);
            builder(view, style).build();
            // The style name is the failure message, pointing at the template that lacks the
            // button.
            assertNotNull(style.name(), text(view, "native_ad_cta_btn"));
        }
    }

    @Test
    public void noFillTriesEveryChannelThenReportsAllFail() {
        // Nothing is queued, so the AdMob channel has no ad to give.
        MatrixNativeAdView view = new MatrixNativeAdView(activity);
        MatrixNativeAd ad = builder(view, TemplateStyle.BANNER_2).build();

        ad.load();
        shadowOf(Looper.getMainLooper()).idle();

        // AdMob's no fill (3), then FAN, whose module is absent, ends the list.
        assertEquals(List.of(3, MatrixAd.ERROR_CODE_ALL_FAIL), failures);
        assertEquals(Channel.GAD, ad.getChannel());
        // After every channel fails, the container is hidden rather than left empty.
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void aDisabledPlacementRequestsNothing() {
        // An ad is queued so that the empty events list proves no request was made, not merely
        // that nothing was there to serve.
        serve("Unused");
        MatrixNativeAd ad = builder(new MatrixNativeAdView(activity), TemplateStyle.INFEED_1).setEnabled(false).build();

        ad.load();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(MatrixAd.ERROR_CODE_PLACEMENT_DISABLE), failures);
        assertTrue(events.isEmpty());
    }

    @Test
    public void anAdMapsIntoTheCallersOwnViews() {
        serve("Own views");
        MatrixNativeAdView container = new MatrixNativeAdView(activity);
        FrameLayout layoutAd = new FrameLayout(activity);
        TextView title = new TextView(activity);
        TextView body = new TextView(activity);
        TextView cta = new TextView(activity);
        FrameLayout icon = new FrameLayout(activity);
        MatrixNativeAdMediaView media = new MatrixNativeAdMediaView(activity);
        for (View child : new View[]{title, body, cta, icon, media}) layoutAd.addView(child);
        container.addView(layoutAd);
        // Built without setAdView or a template style, so nothing is inflated and the ad appears
        // only through the listener's mapView call.
        ownAd = (MatrixNativeAd) new MatrixNativeAd.Builder(activity)
                .setAdPlacementName("own")
                .setAdMobOptions(new AdMobNativeOptions.Builder().setAdUnitId("unit").setEnabled(true).build())
                .setListener(new MatrixNativeAdAbsListener() {
                    @Override
                    public void onAdLoaded(GenericNativeAd loaded) {
                        // Views are registered on the container before mapView runs, since mapView
                        // is given the container to fill.
                        container.setLayoutAd(layoutAd);
                        container.setLayoutAdIcon(icon);
                        container.setAdTitle(title);
                        container.setAdBody(body);
                        container.setAdCallToAction(cta);
                        container.setMediaView(media);
                        container.setLayoutAdChoice(new FrameLayout(activity));
                        // ownAd is set by now because this callback runs during load(), which
                        // starts only after build() has returned and been assigned.
                        ownAd.mapView(loaded, container);
                    }
                })
                .build();
        ownAd.load();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Own views", title.getText().toString());
        assertEquals("Fast and private", body.getText().toString());
        assertEquals("Install", cta.getText().toString());
        assertTrue(((ImageView) icon.getChildAt(0)).getDrawable() instanceof ColorDrawable);
    }
}
