package com.calrevel.nativead.template;

import android.content.Context;
import android.content.res.TypedArray;

import app.prisabex.BasePrisaBex;
import app.prisabex.ValueHolder;
import app.prisabex.PrisaBex;

import com.calrevel.CalreVelLogger;

/**
 * Holds one template's layout and its six option builders. Each subclass supplies the defaults,
 * and init can then override them from styled attributes.
 */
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
     * The abstract default methods are called here, before any subclass constructor body runs, so
     * overrides may only use fields set before these calls, such as context.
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
            // Index 11 holds the template ordinal; -1 means the attribute is absent and no
            // template is built.
            int index = array.getInt(11, -1);

            if (index == -1) {
                return null;
            }

            // An ordinal beyond TemplateStyle.values() throws, and the catch below then returns
            // null. The nested init can also return null, and the following getTitleOptions call
            // then throws and is caught the same way.
            GenericTemplateStyle style = GenericTemplateStyle.init(context, TemplateStyle.values()[index]);

            PrisaBex titleOptions = style.getTitleOptions();
            PrisaBex bodyOptions = style.getBodyOptions();
            PrisaBex ctaOptions = style.getCtaOptions();
            BasePrisaBex adOptions = style.getAdViewOptions();
            // These two results are not used, so icon and media options keep their subclass
            // defaults.
            style.getIconOptions();
            style.getMediaViewOptions();

            // Each attribute falls back to the value already on the builder, so unset attributes
            // leave the defaults unchanged.
            adOptions.setHeight(array.getColor(0, adOptions.getHeight()));

            titleOptions.setAlpha(array.getDimension(14, titleOptions.getAlpha()));
            titleOptions.setMarginTop(array.getColor(13, titleOptions.getMarginTop()));
            titleOptions.setVisible(array.getBoolean(12, titleOptions.isVisible()));
            titleOptions.setGravity(new ValueHolder(array.getInt(15, titleOptions.getGravity())).value);
            bodyOptions.setAlpha(array.getDimension(3, bodyOptions.getAlpha()));
            bodyOptions.setMarginTop(array.getColor(2, bodyOptions.getMarginTop()));
            bodyOptions.setVisible(array.getBoolean(1, bodyOptions.isVisible()));
            bodyOptions.setGravity(new ValueHolder(array.getInt(4, bodyOptions.getGravity())).value);

            ctaOptions.setAlpha(array.getDimension(8, ctaOptions.getAlpha()));
            ctaOptions.setMarginTop(array.getColor(10, ctaOptions.getMarginTop()));
            ctaOptions.setVisible(array.getBoolean(5, ctaOptions.isVisible()));
            ctaOptions.setGravity(new ValueHolder(array.getInt(9, ctaOptions.getGravity())).value);
            // This one is read with getInteger, not getColor, because the value is a plain number.
            ctaOptions.setBackgroundColor(array.getInteger(7, ctaOptions.getBackgroundColor()));
            ctaOptions.setHeight(array.getColor(6, ctaOptions.getHeight()));

            return style;

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Creates the class for this enum entry through its (Context) constructor. Every subclass must
     * declare a public constructor taking only a Context.
     */
    public static GenericTemplateStyle init(Context context, TemplateStyle style){
        try {
            GenericTemplateStyle template = (GenericTemplateStyle) style.getClazz().getDeclaredConstructor(Context.class).newInstance(context);
            // Stored after construction, so this field is still null while the default methods run
            // inside the constructor.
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
