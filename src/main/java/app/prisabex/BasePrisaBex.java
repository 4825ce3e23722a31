/*
 * A chainable, mutable style description for a view: background colour given as a resource id or a
 * value, corner radius, stroke colour and width, and enabled and clickable flags. Each setter
 * stores its value, raises a matching "Set" flag and returns this, so calls can be chained. The
 * flags let a consumer tell an explicit value apart from a default, because the defaults (0,
 * false) are also valid values. Only the two background colour fields are reset together.
 */
package app.prisabex;

import android.view.View;

public class BasePrisaBex {
    /**
     * Each ...Set flag pairs with the field after it and is true only once the matching setter has
     * run.
     */
    protected boolean backgroundColorIdSet;
    protected int backgroundColorId;
    protected boolean backgroundColorSet;
    protected int backgroundColor;
    protected int cornerRadius = 0;
    protected boolean cornerRadiusSet = false;
    /**
     * Set to 1 in the constructor, and no setter here changes it.
     */
    protected float scale;
    protected boolean focusable;
    protected boolean clickable;
    protected boolean clickableSet;
    protected boolean selected;
    protected boolean pressed;
    protected View.OnClickListener clickListener;
    protected boolean enabled;
    protected boolean enabledSet;
    protected boolean strokeColorIdSet;
    protected int strokeColorId;
    protected int theme;
    protected boolean hovered;

    protected boolean strokeColorSet;
    protected int strokeColor;
    protected boolean strokeWidthSet;
    protected int strokeWidth;

    protected BasePrisaBex() {
        // Starts with both background flags false, so neither kind of background colour counts as
        // set.
        resetBackgroundColor();

        scale = 1;
        focusable = false;
        clickable = true;
        clickableSet = false;
        selected = false;
        pressed = false;
        clickListener = null;
        theme = 0;
        hovered = false;
        // Defaults to false with enabledSet false, so a consumer should check isEnabledSet before
        // reading false as an explicit choice.
        enabled = false;
        enabledSet = false;

        // The stroke sits outside resetBackgroundColor, so the background setters leave it alone.
        strokeColorSet = false;
        strokeColor = 0;
        strokeWidthSet = false;
        strokeWidth = 0;
    }

    /**
     * The constructor is protected, so code outside the package and its subclasses builds
     * instances through this factory.
     */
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
     * A colour resource id and a colour are mutually exclusive; setting one clears the other
     * through resetBackgroundColor.
     */
    public BasePrisaBex setBackgroundColorId(int colorId) {
        resetBackgroundColor();
        backgroundColorIdSet = true;
        backgroundColorId = colorId;
        return this;
    }

    /**
     * Clears any colour resource id first; see setBackgroundColorId.
     */
    public BasePrisaBex setBackgroundColor(int color) {
        resetBackgroundColor();
        backgroundColorSet = true;
        backgroundColor = color;
        return this;
    }

    public BasePrisaBex setCornerRadius(int radius) {
        cornerRadius = radius;
        cornerRadiusSet = true;
        return this;
    }

    /**
     * Unlike the background setters, setStrokeColorId and setStrokeColor do not clear each other,
     * so both flags can be true at once; which one applies is left to the consumer.
     */
    public BasePrisaBex setStrokeColorId(int strokeColorId) {
        strokeColorIdSet = true;
        this.strokeColorId = strokeColorId;
        return this;
    }

    public BasePrisaBex setStrokeColor(int color) {
        strokeColorSet = true;
        strokeColor = color;
        return this;
    }

    public BasePrisaBex setStrokeWidth(int width) {
        strokeWidthSet = true;
        strokeWidth = width;
        return this;
    }

    /**
     * Public, so a caller can drop any background colour and return both flags to false without
     * setting a new one.
     */
    public void resetBackgroundColor() {
        backgroundColorIdSet = false;
        backgroundColorId = 0;
        backgroundColorSet = false;
        backgroundColor = 0;
    }

    public boolean isBackgroundColorIdSet() {
        return backgroundColorIdSet;
    }

    public int getBackgroundColorId() {
        return backgroundColorId;
    }

    public boolean isBackgroundColorSet() {
        return backgroundColorSet;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public boolean isCornerRadiusSet() {
        return cornerRadiusSet;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEnabledSet() {
        return enabledSet;
    }

    /**
     * Defaults to true, so a builder whose setClickable was never called still reports clickable.
     */
    public boolean isClickable() {
        return clickable;
    }

    public int getStrokeColorId() {
        return strokeColorId;
    }

    public boolean isStrokeColorIdSet() {
        return strokeColorIdSet;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public boolean isStrokeColorSet() {
        return strokeColorSet;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isStrokeWidthSet() {
        return strokeWidthSet;
    }
}
