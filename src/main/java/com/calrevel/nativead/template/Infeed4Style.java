package com.calrevel.nativead.template;

import android.content.Context;
import android.view.Gravity;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

/**
 * Template for the INFEED_4 style, which DIALOG_2 uses too. Every text element uses gravity 0;
 * each default method returns a fresh builder, so callers may
 * change the result without affecting later calls.
 */
public final class Infeed4Style extends GenericTemplateStyle {
	public Infeed4Style(final Context context) {
		super(context);
	}

	@Override
	public BasePrisaBex defaultAdViewOptions() {
		// The ad view gets a height value taken from a color resource lookup, passed as it stands.
		return BasePrisaBex.create()
				.setHeight(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
	}

	@Override
	public BasePrisaBex defaultIconOptions() {

		return BasePrisaBex.create().setEnabled(true);
	}

	@Override
	public BasePrisaBex defaultMediaViewOptions() {
		// The media view is clickable and enabled by default, unlike the splash template where it
		// is disabled.
		return BasePrisaBex.create().setClickable(true)
				.setEnabled(true)
				.setHeight(ResourceHelper.getColorByName(context, "ad_matrix_color_white"));
	}

	@Override
	public TemplateStyle getStyle() {
		return TemplateStyle.INFEED_4;
	}

	@Override
	public PrisaBex defaultTitleOptions() {
		// Title is hidden by default but enabled.
		return PrisaBex.create2()
				.setAlpha(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
				.setGravity(Gravity.NO_GRAVITY)
				.setMarginTop(ResourceHelper.getColorByName(context, "ad_matrix_color_black"))
				.setVisible(false).setEnabled(true);
	}

	@Override
	public PrisaBex defaultBodyOptions() {
		return PrisaBex.create2()
				.setAlpha(ResourceHelper.getDimenByName(context, "ad_matrix_sp12"))
				.setGravity(Gravity.NO_GRAVITY)
				.setMarginTop(ResourceHelper.getColorByName(context, "ad_matrix_color_grey"))
				.setVisible(false).setEnabled(true);
	}

	@Override
	public PrisaBex defaultCtaOptions() {
		// The call to action is the only element visible by default in this template.
		return PrisaBex.create2()
				.setHeight(ResourceHelper.getColorByName(context, "ad_matrix_color_default_cta_bg"))
				.setBackgroundColor(5)
				.setAlpha(ResourceHelper.getDimenByName(context, "ad_matrix_sp14"))
				.setGravity(Gravity.NO_GRAVITY)
				.setMarginTop(ResourceHelper.getColorByName(context, "ad_matrix_color_white"))
				.setVisible(true).setEnabled(true);
	}

	@Override
	public int getLayout() {
		// Layout is found by name at runtime, so renaming the layout resource breaks this without
		// a compile error.
		return ResourceHelper.getLayoutId(context, "layout_native_ad_template_infeed_style_4");
	}
}
