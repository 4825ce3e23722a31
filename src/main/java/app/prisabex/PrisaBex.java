package app.prisabex;

public class PrisaBex extends BasePrisaBex {
    protected int textStyle = 0;
    protected boolean textStyleSet;

    protected boolean textColorIdSet;
    protected int textColorId;

    protected boolean textColorSet;
    protected int textColor;

    protected boolean allCapsSet;
    protected boolean allCaps;

    protected boolean textSizeIdSet;
    protected int textSizeId;

    protected boolean textSizeSet;
    protected float textSize;

    /**
     * The superclass constructor has already reset the background colour and the other base
     * defaults before this runs.
     */
    protected PrisaBex() {
        resetTextColor();
        allCapsSet = false;
        allCaps = false;
        resetTextSize();
    }

    public static PrisaBex create() {
        return new PrisaBex();
    }

    /**
     * Setting a text size also clears any text size resource id, so only the last of setTextSize
     * and setTextSizeId takes effect.
     */
    public PrisaBex setTextSize(float textSize) {
        resetTextSize();
        textSizeSet = true;
        this.textSize = textSize;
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
    public PrisaBex setBackgroundColor(int color) {
        return (PrisaBex) super.setBackgroundColor(color);
    }

    @Override
    public PrisaBex setCornerRadius(int radius) {
        return (PrisaBex) super.setCornerRadius(radius);
    }

    public PrisaBex setTextStyle(int textStyle) {
        this.textStyle = textStyle;
        textStyleSet = true;
        return this;
    }

    public PrisaBex setAllCaps(boolean allCaps) {
        allCapsSet = true;
        this.allCaps = allCaps;
        return this;
    }

    /**
     * A text colour resource id and a text colour are mutually exclusive; setting one clears the
     * other.
     */
    public PrisaBex setTextColorId(int colorId) {
        resetTextColor();
        textColorIdSet = true;
        textColorId = colorId;
        return this;
    }

    /**
     * Clears both text colours and their flags, so neither is reported as set.
     */
    public void resetTextColor() {
        textColorIdSet = false;
        textColorId = 0;
        textColorSet = false;
        textColor = 0;
    }

    /**
     * Returns the stored value only if setAllCaps was called; otherwise returns the caller's
     * default.
     */
    public boolean resolveAllCaps(boolean defaultValue) {
        return allCapsSet ? allCaps : defaultValue;
    }

    /**
     * Clears any text colour resource id first, for the same reason as setTextColorId.
     */
    public PrisaBex setTextColor(int color) {
        resetTextColor();
        textColorSet = true;
        textColor = color;
        return this;
    }

    public void resetTextSize() {
        textSizeId = 0;
        textSizeIdSet = false;
        textSize = 0;
        textSizeSet = false;
    }

    public int getTextStyle() {
        return textStyle;
    }

    /**
     * Clears the text size as well; see setTextSize.
     */
    public PrisaBex setTextSizeId(int sizeId) {
        resetTextSize();
        textSizeIdSet = true;
        textSizeId = sizeId;
        return this;
    }

    public boolean isTextStyleSet() {
        return textStyleSet;
    }

    public boolean isTextColorIdSet() {
        return textColorIdSet;
    }

    public int getTextColorId() {
        return textColorId;
    }

    public boolean isTextColorSet() {
        return textColorSet;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Returns the raw field, false unless set; use resolveAllCaps to apply a default.
     */
    public boolean isAllCaps() {
        return allCaps;
    }

    public boolean isTextSizeIdSet() {
        return textSizeIdSet;
    }

    public int getTextSizeId() {
        return textSizeId;
    }

    public boolean isTextSizeSet() {
        return textSizeSet;
    }

    public float getTextSize() {
        return textSize;
    }
}
