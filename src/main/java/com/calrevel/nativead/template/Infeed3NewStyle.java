/*
 * Supplies INFEED_3_NEW defaults for GenericTemplateStyle, which calls each method once from its
 * constructor before this class's constructor body runs, so only the inherited context may be
 * used. The values match INFEED_2_NEW except for a CTA corner radius of 5 instead of 0 and the
 * layout; init(Context, TypedArray) may later override text values, the CTA radius and colour, and
 * the ad view background.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.graphics.Typeface;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

/**
 * Default option set for INFEED_3_NEW. The title and CTA are bold.
 */
public final class Infeed3NewStyle extends GenericTemplateStyle{

    public Infeed3NewStyle(Context context) {
        super(context);
    }


    /**
     * Bold title in the black colour resource; indices 12 to 15 of the styled attributes can
     * override caps, colour, size and text style.
     */
    @Override
    public PrisaBex defaultTitleOptions() {
        return PrisaBex.create()
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
                .setTextStyle(Typeface.BOLD)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_black"))
                .setAllCaps(false)
                .setEnabled(true);
    }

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
        // The CTA uses the blue colour resource and a corner radius of 5.
        return PrisaBex.create()
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_cta_blue"))
                .setCornerRadius(5)
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
                .setTextStyle(Typeface.BOLD)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"))
                .setAllCaps(true)
                .setEnabled(true);
    }

    @Override
    public BasePrisaBex defaultAdViewOptions() {
        return BasePrisaBex.create()
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
    }

    /**
     * Enabled only; init(Context, TypedArray) has no icon attribute to apply.
     */
    @Override
    public BasePrisaBex defaultIconOptions() {
        return BasePrisaBex.create()
                .setEnabled(true);
    }

    /**
     * Clickable, enabled and on a white background; no styled attribute reaches the media view
     * options.
     */
    @Override
    public BasePrisaBex defaultMediaViewOptions() {
        return BasePrisaBex.create()
                .setClickable(true)
                .setEnabled(true)
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
    }

    @Override
    public TemplateStyle getStyle() {
        return TemplateStyle.INFEED_3_NEW;
    }

    /**
     * Looked up once in the base constructor; the id is stored in the layout field.
     */
    @Override
    public int getLayout() {
        return ResourceHelper.getLayoutId(context, "layout_native_ad_template_infeed_style_3_new");
    }

}
