/*
 * Supplies the options for the DIALOG_1 template style and its named layout. Each
 * default...Options() call builds a new option object and resolves colors and dimensions by
 * resource name through the inherited context, so values follow the app's resources at call time.
 * Title, body and call-to-action text get their own size, color and caps settings, while the icon
 * gets none.
 */
package com.calrevel.nativead.dialog;

import android.content.Context;
import android.graphics.Typeface;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

import com.calrevel.nativead.template.GenericTemplateStyle;
import com.calrevel.nativead.template.TemplateStyle;

public class Dialog1Style extends GenericTemplateStyle {


    public Dialog1Style(Context context) {
        super(context);
    }

    @Override
    public BasePrisaBex defaultAdViewOptions() {
        return BasePrisaBex.create()
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
    }

    @Override
    public PrisaBex defaultBodyOptions() {
        // Body text keeps its case (allCaps false) like the title, unlike the call-to-action
        // below.
        return PrisaBex.create()
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
                .setTextStyle(Typeface.NORMAL)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_grey"))
                .setAllCaps(false);
    }

    @Override
    public PrisaBex defaultCtaOptions() {
        // The button gets a corner radius of 0, and its label is set to all caps, the only text
        // part here that is.
        return PrisaBex.create()
                .setCornerRadius(0)
                .setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_color_default_cta_bg"))
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp16"))
                .setTextStyle(Typeface.NORMAL)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"))
                .setAllCaps(true);
    }

    @Override
    public BasePrisaBex defaultIconOptions() {
        // No settings are applied, so the icon keeps the option object's own defaults.
        return BasePrisaBex.create();
    }

    @Override
    public BasePrisaBex defaultMediaViewOptions() {
        // The media view is the only part marked clickable in these defaults.
        return BasePrisaBex.create()
                .setClickable(true);
    }

    @Override
    public PrisaBex defaultTitleOptions() {
        return PrisaBex.create()
                .setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp16"))
                .setTextStyle(Typeface.NORMAL)
                .setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_black"))
                .setAllCaps(false);
    }

    @Override
    public int getLayout() {
        // The id is looked up by name on every call rather than cached.
        return ResourceHelper.getLayoutId(context, "layout_native_ad_template_dialog_style_1");
    }

    @Override
    public TemplateStyle getStyle() {
        return TemplateStyle.DIALOG_1;
    }
}
