/*
 * Supplies the default option set for the BANNER_1 template: the base class constructor calls each
 * default method once and keeps the returned objects, plus the layout id from getLayout. The
 * methods may use only the inherited context, which is assigned before they run; fields declared
 * in this class would still be unset at that point.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.graphics.Typeface;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

public final class Banner1Style extends GenericTemplateStyle{

    public Banner1Style(Context context) {
        super(context);
    }

    @Override
    public PrisaBex defaultTitleOptions() {
        return PrisaBex.create()
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp12"))
                .setTextStyle(Typeface.BOLD)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_black"))
                .setAllCaps(false)
                .setEnabled(true);
    }

    @Override
    public PrisaBex defaultBodyOptions() {
        return PrisaBex.create()
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp10"))
                .setTextStyle(Typeface.NORMAL)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_grey"))
                .setAllCaps(false)
                .setEnabled(true);
    }

    /**
     * Corner radius 100 and the blue CTA colour resource are only defaults; when indices 7 and 6
     * of the styled attributes are present, init(Context, TypedArray) replaces them.
     */
    @Override
    public PrisaBex defaultCtaOptions() {
        return PrisaBex.create()
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_cta_blue"))
                .setCornerRadius(100)
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp12"))
                .setTextStyle(Typeface.NORMAL)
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
     * No styled attribute touches the icon or media view options, so these defaults are left
     * unchanged by init(Context, TypedArray).
     */
    @Override
    public BasePrisaBex defaultIconOptions() {
        return BasePrisaBex.create()
                .setEnabled(true);
    }

    /**
     * Only clickable is set here, to false, with no background, unlike the infeed styles, whose
     * media view is clickable.
     */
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
        return ResourceHelper.getLayoutId(context, "layout_native_ad_template_banner_style_1");
    }
}
