package com.calrevel.nativead.template;

import android.content.Context;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

/**
 * Default option set for INFEED_1_NEW. Here the media view is clickable and enabled, unlike in the
 * banner styles.
 */
public final class Infeed1NewStyle extends GenericTemplateStyle{

    /**
     * The base constructor calls the overrides below, so they can rely only on context being set.
     */
    public Infeed1NewStyle(Context context) {
        super(context);
    }

    @Override
    public PrisaBex defaultTitleOptions() {
        return (PrisaBex) PrisaBex.create2()
                .setAlpha(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
                .setGravity(1)
                .setMarginTop(ResourceHelper.getColorByName(context, "ad_matrix_color_black"))
                .setVisible(false)
                .setEnabled(true);
    }

    @Override
    public PrisaBex defaultBodyOptions() {
        return (PrisaBex) PrisaBex.create2()
                .setAlpha(ResourceHelper.getDimenByName(context, "ad_matrix_sp12"))
                .setGravity(0)
                .setMarginTop(ResourceHelper.getColorByName(context, "ad_matrix_color_grey"))
                .setVisible(false)
                .setEnabled(true);
    }

    @Override
    public PrisaBex defaultCtaOptions() {
        // The CTA uses the blue colour resource, setBackgroundColor(100), and gravity 1, the same
        // gravity value as the title.
        return (PrisaBex) ((PrisaBex) ((PrisaBex) PrisaBex.create2()
                .setHeight(ResourceHelper.getColorByName(context, "ad_matrix_cta_blue")))
                .setBackgroundColor(100))
                .setAlpha(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
                .setGravity(1)
                .setMarginTop(ResourceHelper.getColorByName(context, "ad_matrix_color_white"))
                .setVisible(true)
                .setEnabled(true);
    }

    @Override
    public BasePrisaBex defaultAdViewOptions() {
        return BasePrisaBex.create()
                .setHeight(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
    }

    @Override
    public BasePrisaBex defaultIconOptions() {
        return BasePrisaBex.create()
                .setEnabled(true);
    }

    @Override
    public BasePrisaBex defaultMediaViewOptions() {
        // The media view is enabled and clickable and gets the white colour resource through
        // setHeight.
        return BasePrisaBex.create()
                .setClickable(true)
                .setEnabled(true)
                .setHeight(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
    }

    @Override
    public TemplateStyle getStyle() {
        return TemplateStyle.INFEED_1_NEW;
    }

    @Override
    public int getLayout() {
        // The layout is resolved by name at run time, so it has to match the resource file
        // exactly.
        return ResourceHelper.getLayoutId(context, "layout_native_ad_template_infeed_style_1_new");
    }
}
