package com.calrevel.nativead.template;

import android.content.Context;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

/**
 * Default option set for INFEED_2. Every text element uses gravity 0.
 */
public final class Infeed2Style extends GenericTemplateStyle{

    /**
     * The base constructor calls each default method below during construction.
     */
    public Infeed2Style(Context context) {
        super(context);
    }


    @Override
    public PrisaBex defaultTitleOptions() {
        return (PrisaBex) PrisaBex.create2()
                .setAlpha(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
                .setGravity(0)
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
        // The CTA takes the default CTA colour resource and passes 5 to setBackgroundColor.
        return (PrisaBex) ((PrisaBex) ((PrisaBex) PrisaBex.create2()
                .setHeight(ResourceHelper.getColorByName(context, "ad_matrix_color_default_cta_bg")))
                .setBackgroundColor(5))
                .setAlpha(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
                .setGravity(0)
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
        // The media view is clickable and enabled, with the white colour resource passed to
        // setHeight.
        return BasePrisaBex.create()
                .setClickable(true)
                .setEnabled(true)
                .setHeight(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
    }

    @Override
    public TemplateStyle getStyle() {
        return TemplateStyle.INFEED_2;
    }

    @Override
    public int getLayout() {
        // The layout name is looked up at run time, so a missing resource only shows up when this
        // style is created.
        return ResourceHelper.getLayoutId(context, "layout_native_ad_template_infeed_style_2");
    }
}
