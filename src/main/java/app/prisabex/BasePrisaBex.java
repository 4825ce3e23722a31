package app.prisabex;

import android.view.View;

/**
 * Holds optional view settings. Each value paired with a *Set flag counts only when its flag is
 * true; otherwise the consumer should keep its own default.
 */
public class BasePrisaBex {
    protected boolean widthSet;
    protected int width;
    protected boolean heightSet;
    protected int height;
    protected int backgroundColor = 0;
    protected boolean backgroundColorSet = false;
    protected float scale;
    protected boolean focusable;
    protected boolean clickable;
    protected boolean clickableSet;
    protected boolean selected;
    protected boolean pressed;
    protected View.OnClickListener clickListener;
    protected boolean enabled;
    protected boolean enabledSet;
    protected boolean elevationSet;
    protected int elevation;
    protected int theme;
    protected boolean hovered;

    protected boolean minWidthSet;
    protected int minWidth;
    protected boolean maxWidthSet;
    protected int maxWidth;

    /**
     * clickable starts as true but clickableSet as false, so a default of true is not reported as
     * explicitly set.
     */
    protected BasePrisaBex() {
        resetSize();

        scale = 1;
        focusable = false;
        clickable = true;
        clickableSet = false;
        selected = false;
        pressed = false;
        clickListener = null;
        theme = 0;
        hovered = false;
        enabled = false;
        enabledSet = false;

        // Min and max width sit outside resetSize, so setWidth and setHeight leave them alone.
        minWidthSet = false;
        minWidth = 0;
        maxWidthSet = false;
        maxWidth = 0;
    }

    public static BasePrisaBex create() {
        return new BasePrisaBex();
    }

    public BasePrisaBex setEnabled(boolean enabled) {
        this.enabled = enabled;
        enabledSet = true;
        return this;
    }

    public BasePrisaBex setClickable(boolean clickable) {
        this.clickable = clickable;
        clickableSet = true;
        return this;
    }

    /**
     * Width and height are mutually exclusive; setting one clears the other through resetSize.
     */
    public BasePrisaBex setWidth(int widthDp) {
        resetSize();
        widthSet = true;
        width = widthDp;
        return this;
    }

    /**
     * Clears any width first; see setWidth.
     */
    public BasePrisaBex setHeight(int heightDp) {
        resetSize();
        heightSet = true;
        height = heightDp;
        return this;
    }

    public BasePrisaBex setBackgroundColor(int color) {
        backgroundColor = color;
        backgroundColorSet = true;
        return this;
    }

    public BasePrisaBex setElevation(int elevation) {
        elevationSet = true;
        this.elevation = elevation;
        return this;
    }

    /**
     * No check is made that minWidth is at most maxWidth.
     */
    public BasePrisaBex setMinWidth(int customMinWidth) {
        minWidthSet = true;
        minWidth = customMinWidth;
        return this;
    }

    public BasePrisaBex setMaxWidth(int customMaxWidth) {
        maxWidthSet = true;
        maxWidth = customMaxWidth;
        return this;
    }

    public void resetSize() {
        widthSet = false;
        width = 0;
        heightSet = false;
        height = 0;
    }

    public boolean isWidthSet() {
        return widthSet;
    }

    public int getWidth() {
        return width;
    }

    public boolean isHeightSet() {
        return heightSet;
    }

    public int getHeight() {
        return height;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isBackgroundColorSet() {
        return backgroundColorSet;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEnabledSet() {
        return enabledSet;
    }

    /**
     * There is no clickableSet getter; this always returns a value, true by default.
     */
    public boolean isClickable() {
        return clickable;
    }

    public int getElevation() {
        return elevation;
    }

    public boolean isElevationSet() {
        return elevationSet;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public boolean isMinWidthSet() {
        return minWidthSet;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public boolean isMaxWidthSet() {
        return maxWidthSet;
    }
}
