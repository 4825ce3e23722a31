/*
 * Supplies the BANNER_2 defaults through the same constructor-driven flow as the other template
 * styles: GenericTemplateStyle's constructor calls every default method and getLayout once and
 * stores the results, and init(Context, TypedArray) can later overwrite text, CTA and ad view
 * background values on those stored objects. Overrides here must rely only on the inherited
 * context, because this class's own constructor body has not run when they are called.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.graphics.Typeface;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

/**
 * Default option set for the BANNER_2 template. It matches BANNER_1 except for the title text style
 * and the call-to-action values.
 */
public final class Banner2Style extends GenericTemplateStyle{

    public Banner2Style(Context context) {
        super(context);
    }

    /**
     * Same values as BANNER_1's title except Typeface.NORMAL in place of bold; index 15 of the
     * styled attributes can still replace the text style.
     */
    @Override
    public PrisaBex defaultTitleOptions() {
        return PrisaBex.create()
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp12"))
                .setTextStyle(Typeface.NORMAL)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_black"))
                .setAllCaps(false)
                .setEnabled(true);
    }

    @Override
    public PrisaBex defaultBodyOptions() {
        return PrisaBex.create()
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp10"))
                .setTextStyle(Typeface.NORMAL)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_grey"))
                .setAllCaps(false)
                .setEnabled(true);
    }

    @Override
    public PrisaBex defaultCtaOptions() {
        // Unlike BANNER_1, this style uses the default CTA colour resource and a corner radius of
        // 8.
        return PrisaBex.create()
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_color_default_cta_bg"))
                .setCornerRadius(8)
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp12"))
                .setTextStyle(Typeface.NORMAL)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"))
                .setAllCaps(true)
                .setEnabled(true);
    }

    @Override
    public BasePrisaBex defaultAdViewOptions() {
        return BasePrisaBex.create()
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
    }


    @Override
    public BasePrisaBex defaultIconOptions() {
        return BasePrisaBex.create()
                .setEnabled(true);
    }

    /**
     * Non-clickable and without a background; the styled attributes have no entries for the media
     * view, so this stays as set.
     */
    @Override
    public BasePrisaBex defaultMediaViewOptions() {
        return BasePrisaBex.create().setClickable(false);
    }

    /**
     * Returns the constant whether or not the object came from GenericTemplateStyle.init, which is
     * the only code that also sets the inherited style field.
     */
    @Override
    public TemplateStyle getStyle() {
        return TemplateStyle.BANNER_2;
    }

    @Override
    public int getLayout() {
        return ResourceHelper.getLayoutId(context, "layout_native_ad_template_banner_style_2");
    }
}
