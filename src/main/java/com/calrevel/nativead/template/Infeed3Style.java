/*
 * Supplies INFEED_3 defaults, requested once from GenericTemplateStyle's constructor and stored
 * before this class's constructor body runs, so the methods may rely only on the inherited
 * context. It has INFEED_3_NEW's text sizes and text colours but uses Typeface.NORMAL throughout,
 * the default CTA colour resource with a corner radius of 100, and its own layout.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.graphics.Typeface;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

/**
 * Default option set for INFEED_3. No text element is bold.
 */
public final class Infeed3Style extends GenericTemplateStyle{

    public Infeed3Style(Context context) {
        super(context);
    }

    /**
     * Black, not bold and sized by ad_matrix_sp14; indices 12 to 15 of the styled attributes can
     * replace each of these values.
     */
    @Override
    public PrisaBex defaultTitleOptions() {
        return PrisaBex.create()
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
                .setTextStyle(Typeface.NORMAL)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_black"))
                .setAllCaps(false)
                .setEnabled(true);
    }

    /**
     * Grey, not bold and sized by ad_matrix_sp12; indices 1 to 4 of the styled attributes override
     * caps, colour, size and text style.
     */
    @Override
    public PrisaBex defaultBodyOptions() {
        return PrisaBex.create()
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp12"))
                .setTextStyle(Typeface.NORMAL)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_grey"))
                .setAllCaps(false)
                .setEnabled(true);
    }

    @Override
    public PrisaBex defaultCtaOptions() {
        // The CTA takes the default CTA colour resource and a corner radius of 100.
        return PrisaBex.create()
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_color_default_cta_bg"))
                .setCornerRadius(100)
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
                .setTextStyle(Typeface.NORMAL)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"))
                .setAllCaps(true)
                .setEnabled(true);
    }

    /**
     * Index 0 of the styled attributes is the only override init applies to this white background.
     */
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

    @Override
    public BasePrisaBex defaultMediaViewOptions() {
        // The media view is clickable and enabled, with the white colour resource as its
        // background.
        return BasePrisaBex.create()
                .setClickable(true)
                .setEnabled(true)
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
    }

    /**
     * Returns the constant however the object was made; the inherited style field is set only by
     * GenericTemplateStyle.init.
     */
    @Override
    public TemplateStyle getStyle() {
        return TemplateStyle.INFEED_3;
    }

    @Override
    public int getLayout() {
        return ResourceHelper.getLayoutId(context, "layout_native_ad_template_infeed_style_3");
    }
}
