/*
 * Supplies the INFEED_1_NEW defaults, which GenericTemplateStyle's constructor requests once and
 * stores before this class's constructor body runs, so each method may rely only on the inherited
 * context. Title and CTA are bold and use the ad_matrix_sp14 dimension, the body uses
 * ad_matrix_sp12 in grey, and init(Context, TypedArray) can override text, CTA and ad view
 * background values afterwards.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.graphics.Typeface;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

public final class Infeed1NewStyle extends GenericTemplateStyle{

    public Infeed1NewStyle(Context context) {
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
     * Body uses ad_matrix_sp12 against the title's ad_matrix_sp14 and is not bold; indices 1 to 4
     * of the styled attributes can override caps, colour, size and text style.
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
        // The CTA uses the blue colour resource, a corner radius of 100, and bold text like the
        // title.
        return PrisaBex.create()
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_cta_blue"))
                .setCornerRadius(100)
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
                .setTextStyle(Typeface.BOLD)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"))
                .setAllCaps(true)
                .setEnabled(true);
    }

    /**
     * White background by default; index 0 of the styled attributes is the only override init
     * applies to the ad view.
     */
    @Override
    public BasePrisaBex defaultAdViewOptions() {
        return BasePrisaBex.create()
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
    }

    /**
     * Icon and media view options are not read from styled attributes, so init(Context,
     * TypedArray) does not change these defaults.
     */
    @Override
    public BasePrisaBex defaultIconOptions() {
        return BasePrisaBex.create()
                .setEnabled(true);
    }

    @Override
    public BasePrisaBex defaultMediaViewOptions() {
        // The media view is enabled and clickable and gets the white colour resource as
        // its background.
        return BasePrisaBex.create()
                .setClickable(true)
                .setEnabled(true)
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
    }

    @Override
    public TemplateStyle getStyle() {
        return TemplateStyle.INFEED_1_NEW;
    }

    @Override
    public int getLayout() {
        return ResourceHelper.getLayoutId(context, "layout_native_ad_template_infeed_style_1_new");
    }
}
