package com.calrevel.nativead.template;

import android.content.Context;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

/**
 * Default option set for INFEED_3_NEW. The title and CTA use gravity 1.
 */
public final class Infeed3NewStyle extends GenericTemplateStyle{

    /**
     * The base constructor invokes the overrides below, so only context is available to them.
     */
    public Infeed3NewStyle(Context context) {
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
        // The CTA uses the blue colour resource and passes 5 to setBackgroundColor.
        return (PrisaBex) ((PrisaBex) ((PrisaBex) PrisaBex.create2()
                .setHeight(ResourceHelper.getColorByName(context, "ad_matrix_cta_blue")))
                .setBackgroundColor(5))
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
        // The media view is clickable and enabled and takes the white colour resource.
        return BasePrisaBex.create()
                .setClickable(true)
                .setEnabled(true)
                .setHeight(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
    }

    @Override
    public TemplateStyle getStyle() {
        return TemplateStyle.INFEED_3_NEW;
    }

    @Override
    public int getLayout() {
        // The layout is resolved by resource name, so renaming the XML file breaks this style
        // without any compile error.
        return ResourceHelper.getLayoutId(context, "layout_native_ad_template_infeed_style_3_new");
    }

}
