/*
 * Supplies INFEED_2_NEW defaults for GenericTemplateStyle, whose constructor calls each method
 * once before this class's constructor body runs, so the methods can use only the inherited
 * context. The values are the same as INFEED_1_NEW's apart from the CTA corner radius, 0 here
 * instead of 100, and the layout; init(Context, TypedArray) can override text values, the CTA
 * radius and colour, and the ad view background.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.graphics.Typeface;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

/**
 * Default option set for INFEED_2_NEW. The title and CTA are bold, and the body is not.
 */
public final class Infeed2NewStyle extends GenericTemplateStyle{


    public Infeed2NewStyle(Context context) {
        super(context);
    }

    @Override
    public PrisaBex defaultTitleOptions() {
        return PrisaBex.create()
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
                .setTextStyle(Typeface.BOLD)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_black"))
                .setAllCaps(false)
                .setEnabled(true);
    }

    /**
     * Not bold and in the grey colour resource; indices 1 to 4 of the styled attributes override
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
        // The CTA uses the blue colour resource and a corner radius of 0.
        return PrisaBex.create()
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_cta_blue"))
                .setCornerRadius(0)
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

    @Override
    public BasePrisaBex defaultIconOptions() {
        return BasePrisaBex.create()
                .setEnabled(true);
    }

    /**
     * Clickable, enabled and on a white background; no styled attribute overrides media view
     * options.
     */
    @Override
    public BasePrisaBex defaultMediaViewOptions() {
        return BasePrisaBex.create()
                .setClickable(true)
                .setEnabled(true)
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
    }

    /**
     * Returns the constant regardless of how the object was constructed; the inherited style field
     * is set only by GenericTemplateStyle.init.
     */
    @Override
    public TemplateStyle getStyle() {
        return TemplateStyle.INFEED_2_NEW;
    }

    /**
     * Resolved by name once, in the base constructor, and stored in the layout field.
     */
    @Override
    public int getLayout() {
        return ResourceHelper.getLayoutId(context, "layout_native_ad_template_infeed_style_2_new");
    }
}
