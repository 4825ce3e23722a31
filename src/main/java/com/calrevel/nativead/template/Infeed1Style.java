/*
 * Supplies the INFEED_1 defaults, requested once by GenericTemplateStyle's constructor and stored
 * before this class's constructor body runs, so the methods depend only on the inherited context.
 * Title and body both take the white colour resource, unlike INFEED_1_NEW and the INFEED_2 and
 * INFEED_3 styles, which use black and grey.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.graphics.Typeface;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

public final class Infeed1Style extends GenericTemplateStyle{

    public Infeed1Style(Context context) {
        super(context);
    }

    @Override
    public PrisaBex defaultTitleOptions() {
        // Typeface.NORMAL and the white colour resource are the defaults; indices 15 and 13 of the
        // styled attributes can replace them.
        return PrisaBex.create()
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
                .setTextStyle(Typeface.NORMAL)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"))
                .setAllCaps(false)
                .setEnabled(true);
    }

    @Override
    public PrisaBex defaultBodyOptions() {
        return PrisaBex.create()
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp12"))
                .setTextStyle(Typeface.NORMAL)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"))
                .setAllCaps(false)
                .setEnabled(true);
    }

    @Override
    public PrisaBex defaultCtaOptions() {
        // The CTA takes the default CTA colour resource and a corner radius of 0.
        return PrisaBex.create()
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_color_default_cta_bg"))
                .setCornerRadius(0)
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
                .setTextStyle(Typeface.NORMAL)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"))
                .setAllCaps(true)
                .setEnabled(true);
    }

    /**
     * Index 0 of the styled attributes can replace this background; nothing else about the ad view
     * is set.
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

    /**
     * Clickable and enabled with a white background; init(Context, TypedArray) reads nothing for
     * the media view or the icon, so these stay as built.
     */
    @Override
    public BasePrisaBex defaultMediaViewOptions() {
        return BasePrisaBex.create()
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"))
                .setClickable(true)
                .setEnabled(true);
    }

    @Override
    public TemplateStyle getStyle() {
        return TemplateStyle.INFEED_1;
    }

    @Override
    public int getLayout() {
        return ResourceHelper.getLayoutId(context, "layout_native_ad_template_infeed_style_1");
    }
}
