package app.prisabex;

public class PrisaBex extends BasePrisaBex {
    protected int gravity = 0;
    protected boolean gravitySet;

    protected boolean marginLeftSet;
    protected int marginLeft;

    protected boolean marginTopSet;
    protected int marginTop;

    protected boolean visibleSet;
    protected boolean visible;

    protected boolean cornerRadiusSet;
    protected int cornerRadius;

    protected boolean alphaSet;
    protected float alpha;

    /**
     * The superclass constructor has already reset size and the other base defaults before this
     * runs.
     */
    protected PrisaBex() {
        resetMargins();
        visibleSet = false;
        visible = false;
        resetCornerAndAlpha();
    }

    public static PrisaBex create2() {
        return new PrisaBex();
    }

    /**
     * Setting alpha also clears any corner radius, so only the last of setAlpha and
     * setCornerRadius takes effect.
     */
    public PrisaBex setAlpha(float alpha) {
        resetCornerAndAlpha();
        alphaSet = true;
        this.alpha = alpha;
        return this;
    }

    /**
     * The base setters, returning PrisaBex so that a chain can go on with the text setters.
     */
    @Override
    public PrisaBex setEnabled(boolean enabled) {
        return (PrisaBex) super.setEnabled(enabled);
    }

    @Override
    public PrisaBex setHeight(int heightDp) {
        return (PrisaBex) super.setHeight(heightDp);
    }

    @Override
    public PrisaBex setBackgroundColor(int color) {
        return (PrisaBex) super.setBackgroundColor(color);
    }

    public PrisaBex setGravity(int gravity) {
        this.gravity = gravity;
        gravitySet = true;
        return this;
    }

    public PrisaBex setVisible(boolean visible) {
        visibleSet = true;
        this.visible = visible;
        return this;
    }

    /**
     * Left and top margins are mutually exclusive; setting one clears the other.
     */
    public PrisaBex setMarginLeft(int margin) {
        resetMargins();
        marginLeftSet = true;
        marginLeft = margin;
        return this;
    }

    /**
     * Clears both margins and their flags, so neither is reported as set.
     */
    public void resetMargins() {
        marginLeftSet = false;
        marginLeft = 0;
        marginTopSet = false;
        marginTop = 0;
    }

    /**
     * Returns the stored value only if setVisible was called; otherwise returns the caller's
     * default.
     */
    public boolean resolveVisible(boolean defaultValue) {
        return visibleSet ? visible : defaultValue;
    }

    /**
     * Clears any left margin first, for the same reason as setMarginLeft.
     */
    public PrisaBex setMarginTop(int margin) {
        resetMargins();
        marginTopSet = true;
        marginTop = margin;
        return this;
    }

    public void resetCornerAndAlpha() {
        cornerRadius = 0;
        cornerRadiusSet = false;
        alpha = 0;
        alphaSet = false;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Clears alpha as well; see setAlpha.
     */
    public PrisaBex setCornerRadius(int radiusDp) {
        resetCornerAndAlpha();
        cornerRadiusSet = true;
        cornerRadius = radiusDp;
        return this;
    }

    public boolean isGravitySet() {
        return gravitySet;
    }

    public boolean isMarginLeftSet() {
        return marginLeftSet;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public boolean isMarginTopSet() {
        return marginTopSet;
    }

    public int getMarginTop() {
        return marginTop;
    }

    /**
     * Returns the raw field, false unless set; use resolveVisible to apply a default.
     */
    public boolean isVisible() {
        return visible;
    }

    public boolean isCornerRadiusSet() {
        return cornerRadiusSet;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public boolean isAlphaSet() {
        return alphaSet;
    }

    public float getAlpha() {
        return alpha;
    }
}
