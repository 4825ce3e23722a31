package com.calrevel.nativead.dialog;

import android.content.Context;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

import com.calrevel.nativead.template.GenericTemplateStyle;
import com.calrevel.nativead.template.TemplateStyle;

/**
 * Fixed resource-based option set for the dialog style 1 template; each default...Options call
 * makes a new builder, so callers may change the result freely.
 */
public class Dialog1Style extends GenericTemplateStyle {


    public Dialog1Style(Context context) {
        super(context);
    }

    @Override
    public BasePrisaBex defaultAdViewOptions() {
        // Values are looked up by resource name at call time, so a missing or renamed resource
        // shows up only when this runs.
        return BasePrisaBex.create()
                .setHeight(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
    }

    @Override
    public PrisaBex defaultBodyOptions() {
        return PrisaBex.create2()
                .setAlpha(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
                .setGravity(0)
                .setMarginTop(ResourceHelper.getColorByName(context, "ad_matrix_color_grey"))
                .setVisible(false);
    }

    /**
     * The casts are needed because the chained setters return a base builder type; keep them if
     * the chain is reordered.
     */
    @Override
    public PrisaBex defaultCtaOptions() {
        return ((PrisaBex) ((PrisaBex) PrisaBex.create2()
                .setBackgroundColor(0))
                .setHeight(ResourceHelper.getColorByName(context, "ad_matrix_color_default_cta_bg")))
                .setAlpha(ResourceHelper.getDimenByName(context, "ad_matrix_sp16"))
                .setGravity(0)
                .setMarginTop(ResourceHelper.getColorByName(context, "ad_matrix_color_white"))
                .setVisible(true);
    }

    @Override
    public BasePrisaBex defaultIconOptions() {
        // Icon keeps every builder default.
        return BasePrisaBex.create();
    }

    @Override
    public BasePrisaBex defaultMediaViewOptions() {
        return BasePrisaBex.create()
                .setClickable(true);
    }

    @Override
    public PrisaBex defaultTitleOptions() {
        return PrisaBex.create2()
                .setAlpha(ResourceHelper.getDimenByName(context, "ad_matrix_sp16"))
                .setGravity(0)
                .setMarginTop(ResourceHelper.getColorByName(context, "ad_matrix_color_black"))
                .setVisible(false);
    }

    @Override
    public int getLayout() {
        // Ties this style to the named dialog layout, which must exist in the app's resources.
        return ResourceHelper.getLayoutId(context, "layout_native_ad_template_dialog_style_1");
    }

    @Override
    public TemplateStyle getStyle() {
        return TemplateStyle.DIALOG_1;
    }
}
