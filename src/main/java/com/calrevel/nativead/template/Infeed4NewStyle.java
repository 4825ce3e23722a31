/*
 * Supplies the default look of the INFEED_4_NEW native ad template. Each default*Options method
 * builds a fresh option object whose colours and text sizes are looked up by resource name through
 * ResourceHelper, using the context held by GenericTemplateStyle. getLayout names the layout these
 * options are applied to. Title, body, call to action, icon and media view are all enabled.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.graphics.Typeface;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

public final class Infeed4NewStyle extends GenericTemplateStyle {
	public Infeed4NewStyle(final Context context) {
		super(context);
	}

	@Override
	public BasePrisaBex defaultAdViewOptions() {
		// The ad view's background colour comes from a colour resource.
		return BasePrisaBex.create()
				.setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
	}

	@Override
	public BasePrisaBex defaultIconOptions() {

		return BasePrisaBex.create().setEnabled(true);
	}

	@Override
	public BasePrisaBex defaultMediaViewOptions() {
		// The media view uses the same white background resource as the ad view, and is marked
		// clickable as well as enabled.
		return BasePrisaBex.create().setClickable(true)
				.setEnabled(true)
				.setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
	}

	@Override
	public TemplateStyle getStyle() {
		// Must agree with the TemplateStyle entry that maps INFEED_4_NEW back to this class.
		return TemplateStyle.INFEED_4_NEW;
	}

	@Override
	public PrisaBex defaultTitleOptions() {
		// Title is enabled and bold, and not in capitals.
		return PrisaBex.create()
				.setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
				.setTextStyle(Typeface.BOLD)
				.setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_black"))
				.setAllCaps(false).setEnabled(true);
	}

	@Override
	public PrisaBex defaultBodyOptions() {
		return PrisaBex.create()
				.setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp12"))
				.setTextStyle(Typeface.NORMAL)
				.setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_grey"))
				.setAllCaps(false).setEnabled(true);
	}

	@Override
	public PrisaBex defaultCtaOptions() {
		// The call to action is the only element in capitals in this template.
		return PrisaBex.create()
				.setBackgroundColor(ResourceHelper.getColorByName(context, "ad_matrix_cta_blue"))
				.setCornerRadius(5)
				.setTextSize(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
				.setTextStyle(Typeface.BOLD)
				.setTextColor(ResourceHelper.getColorByName(context, "ad_matrix_color_white"))
				.setAllCaps(true).setEnabled(true);
	}

	@Override
	public int getLayout() {
		// The id is resolved by name at run time, so it depends on ResourceHelper finding a layout
		// with exactly this name in the app's resources.
		return ResourceHelper.getLayoutId(context, "layout_native_ad_template_infeed_style_4_new");
	}
}
