/*
 * Serves as the base for the native ad template styles: a subclass supplies default option objects
 * for title, body, CTA, ad view, icon and media view plus a layout id, and the constructor
 * collects them once into protected fields. Instances come from two static factories, one building
 * the subclass by reflection from a TemplateStyle, the other also replacing defaults with styled
 * attribute values. Both return null instead of throwing, so callers must check the result.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.content.res.TypedArray;

import app.prisabex.BasePrisaBex;
import app.prisabex.PrisaBex;

import com.calrevel.CalreVelLogger;

public abstract class GenericTemplateStyle {
    protected Context context;
    protected int layout;
    protected PrisaBex titleOptions;
    protected PrisaBex bodyOptions;
    protected PrisaBex ctaOptions;
    protected BasePrisaBex adViewOptions;
    protected BasePrisaBex iconOptions;
    protected BasePrisaBex mediaViewOptions;
    protected TemplateStyle style;

    /**
     * Assigns context before calling the overridable default methods and getLayout, because
     * subclasses read it there; these calls run before the subclass constructor body, so subclass
     * fields are not yet initialised. The style field is left unset here.
     */
    protected GenericTemplateStyle(Context context){
        this.context = context;
        adViewOptions = defaultAdViewOptions();
        bodyOptions = defaultBodyOptions();
        ctaOptions = defaultCtaOptions();
        iconOptions = defaultIconOptions();
        this.layout = getLayout();
        mediaViewOptions = defaultMediaViewOptions();
        titleOptions = defaultTitleOptions();
    }

    // Creates the style whose ordinal is stored at index 11, then overrides its defaults with the styled attributes.
    public static GenericTemplateStyle init(final Context context, TypedArray array){
        try {
            // -1 is the fallback when index 11 is absent, so a missing style attribute yields null
            // rather than some default style.
            int index = array.getInt(11, -1);

            if (index == -1) {
                return null;
            }

            // An ordinal outside TemplateStyle.values() throws ArrayIndexOutOfBoundsException, and
            // a null from the other init makes the getters below throw; both land in the catch,
            // and the method returns null.
            GenericTemplateStyle style = GenericTemplateStyle.init(context, TemplateStyle.values()[index]);

            // The getters return the objects held in the fields, not copies, so the set calls
            // below act on the options this style keeps.
            PrisaBex titleOptions = style.getTitleOptions();
            PrisaBex bodyOptions = style.getBodyOptions();
            PrisaBex ctaOptions = style.getCtaOptions();
            BasePrisaBex adOptions = style.getAdViewOptions();
            style.getIconOptions();
            style.getMediaViewOptions();

            // Each read passes the current default as its fallback, so only attributes present in
            // the array change anything; for example, with index 14 absent the title keeps the
            // size from defaultTitleOptions.
            adOptions.setBackgroundColor(array.getColor(0, adOptions.getBackgroundColor()));

            titleOptions.setTextSize(array.getDimension(14, titleOptions.getTextSize()));
            titleOptions.setTextColor(array.getColor(13, titleOptions.getTextColor()));
            titleOptions.setAllCaps(array.getBoolean(12, titleOptions.isAllCaps()));
            titleOptions.setTextStyle(array.getInt(15, titleOptions.getTextStyle()));
            bodyOptions.setTextSize(array.getDimension(3, bodyOptions.getTextSize()));
            bodyOptions.setTextColor(array.getColor(2, bodyOptions.getTextColor()));
            bodyOptions.setAllCaps(array.getBoolean(1, bodyOptions.isAllCaps()));
            bodyOptions.setTextStyle(array.getInt(4, bodyOptions.getTextStyle()));

            ctaOptions.setTextSize(array.getDimension(8, ctaOptions.getTextSize()));
            ctaOptions.setTextColor(array.getColor(10, ctaOptions.getTextColor()));
            ctaOptions.setAllCaps(array.getBoolean(5, ctaOptions.isAllCaps()));
            ctaOptions.setTextStyle(array.getInt(9, ctaOptions.getTextStyle()));
            // The corner radius is read with getInteger, not getColor, because it is a plain number.
            ctaOptions.setCornerRadius(array.getInteger(7, ctaOptions.getCornerRadius()));
            ctaOptions.setBackgroundColor(array.getColor(6, ctaOptions.getBackgroundColor()));

            return style;

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    public static GenericTemplateStyle init(Context context, TemplateStyle style){
        try {
            // Requires the class returned by getClazz to declare a constructor taking just a
            // Context, as each style subclass here does; any reflection failure is logged and
            // gives null.
            GenericTemplateStyle template = (GenericTemplateStyle) style.getClazz().getDeclaredConstructor(Context.class).newInstance(context);
            template.style = style;
            return template;
        } catch (Exception e) {
            CalreVelLogger.getInstance(context).log(e);
        }
        return null;
    }

    public abstract PrisaBex defaultTitleOptions();

    public abstract PrisaBex defaultBodyOptions();

    public abstract PrisaBex defaultCtaOptions();

    public abstract BasePrisaBex defaultAdViewOptions();

    public abstract BasePrisaBex defaultIconOptions();

    public abstract BasePrisaBex defaultMediaViewOptions();

    public abstract int getLayout();

    public PrisaBex getBodyOptions() {
        return bodyOptions;
    }

    public PrisaBex getCtaOptions() {
        return ctaOptions;
    }

    public BasePrisaBex getAdViewOptions() {
        return adViewOptions;
    }

    public BasePrisaBex getIconOptions() {
        return iconOptions;
    }

    public BasePrisaBex getMediaViewOptions() {
        return mediaViewOptions;
    }

    public PrisaBex getTitleOptions() {
        return titleOptions;
    }

    public abstract TemplateStyle getStyle();
}
