/*
 * Runs the launch path as one sequence. It starts the server and queues one ad, builds the splash
 * from the launcher intent, advances the looper two seconds to reach the offer and clicks skip. It
 * then builds MainActivity from the intent the splash started and waits for the countries. show
 * idles the looper before each capture, so posted layout and callbacks appear in the picture, and
 * collectTexts gathers the visible text depth-first.
 */
package com.valtavo.playvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.AdInventory;
import standin.StandInServer;

/**
 * The start command (see README), not a test: it starts the stand-in server and runs the app in
 * Robolectric, its host here, from the launcher activity to the main screen. It writes a PNG of
 * each screen under target/screens and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        StandInServer.start();
        // Queued before any activity starts, so an ad requested during launch finds one.
        AdInventory.add(new AdInventory.Ad("DeltaVPN Pro", "Faster servers, no ads", "Get Pro", new ColorDrawable(Color.rgb(21, 101, 192))));

        // Uses the manifest's launch intent, so the splash receives what the launcher would send.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        show(splash, "1-splash");
        // Moves the paused main looper's clock two seconds ahead, so posts the splash delayed can
        // fire before the second capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show(splash, "2-offer");
        View skip = splash.findViewById(R.id.btnSkip);
        // Whichever skip control is showing is clicked; the second is clicked without a check
        // whenever the first is absent or not visible.
        if (skip != null && skip.getVisibility() == View.VISIBLE) skip.performClick();
        else splash.findViewById(R.id.obs_btn_skip_ad).performClick();

        // Robolectric records the start instead of launching, so the recorded intent is replayed
        // into a new controller.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The touch fragment is taken as the first fragment; waiting for its countries means the
        // last capture shows them.
        TouchFragment touch = (TouchFragment) main.getSupportFragmentManager().getFragments().get(0);
        TestHost.waitFor(() -> touch.isCountryLoaded);
        show(main, "3-main");
    }

    private static void show(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Sized to the decor view's laid-out size; createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs returns false when the folder already exists, which is why its result is ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is invisible or gone drops its whole subtree, so only text actually on
        // screen is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
