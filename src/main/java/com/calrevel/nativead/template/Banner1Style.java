package com.calrevel.nativead.template;

import android.content.Context;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

/**
 * Default option set for the BANNER_1 template; GenericTemplateStyle reads every default through
 * these overrides while its constructor runs.
 */
public final class Banner1Style extends GenericTemplateStyle{

    /**
     * Runs the base constructor, which calls the default...Options methods and getLayout before
     * this class's own constructor body.
     */
    public Banner1Style(Context context) {
        super(context);
    }

    @Override
    public PrisaBex defaultTitleOptions() {
        // The PrisaBex casts are needed because the chained setters of the base builder
        // type return BasePrisaBex.
        return (PrisaBex) PrisaBex.create2()
                .setAlpha(ResourceHelper.getDimenByName(context, "ad_matrix_sp12"))
                .setGravity(1)
                .setMarginTop(ResourceHelper.getColorByName(context, "ad_matrix_color_black"))
                .setVisible(false)
                .setEnabled(true);
    }

    @Override
    public PrisaBex defaultBodyOptions() {
        return (PrisaBex) PrisaBex.create2()
                .setAlpha(ResourceHelper.getDimenByName(context, "ad_matrix_sp10"))
                .setGravity(0)
                .setMarginTop(ResourceHelper.getColorByName(context, "ad_matrix_color_grey"))
                .setVisible(false)
                .setEnabled(true);
    }

    @Override
    public PrisaBex defaultCtaOptions() {
        // Two inner casts go back to PrisaBex so that setBackgroundColor and setAlpha can
        // be called on the chain.
        return (PrisaBex) ((PrisaBex) ((PrisaBex) PrisaBex.create2()
                .setHeight(ResourceHelper.getColorByName(context, "ad_matrix_cta_blue")))
                .setBackgroundColor(100))
                .setAlpha(ResourceHelper.getDimenByName(context, "ad_matrix_sp12"))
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
        return BasePrisaBex.create().setClickable(false);
    }

    @Override
    public TemplateStyle getStyle() {
        return TemplateStyle.BANNER_1;
    }

    @Override
    public int getLayout() {
        // The layout is looked up by resource name at run time, so renaming the layout file breaks
        // this style without any compile error.
        return ResourceHelper.getLayoutId(context, "layout_native_ad_template_banner_style_1");
    }
}
