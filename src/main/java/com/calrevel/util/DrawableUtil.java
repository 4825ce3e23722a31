/*
 * Builds pressed-state backgrounds from a single colour.
 */
package com.calrevel.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {
    /**
     * A rounded background of the given colour (radius in dp) that darkens while pressed.
     */
    public static StateListDrawable makeSelector(int color, int radius) {
        // Converts dp to px with the system display density; for example, radius 5 at density 2.0
        // gives 10px.
        float radiusPx = radius * Resources.getSystem().getDisplayMetrics().density;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The pressed colour keeps hue, saturation and alpha but only 80% of the brightness, so
        // black stays black.
        hsv[2] *= 0.8f;
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, rounded(Color.HSVToColor(Color.alpha(color), hsv), radiusPx));
        // The empty state set matches every state, so it must be added after the pressed state or
        // pressing shows no change.
        selector.addState(new int[]{}, rounded(color, radiusPx));
        return selector;
    }

    private static GradientDrawable rounded(int color, float radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }
}
