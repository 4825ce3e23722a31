package com.calrevel.nativead.template;

import android.content.Context;
import android.view.Gravity;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

/**
 * Package-private; other code reaches it through TemplateStyle.SPLASH rather than by name.
 */
class SplashScreenNativeAdTemplate extends GenericTemplateStyle {

	SplashScreenNativeAdTemplate(Context context) {
		super(context);
	}

	@Override
	public BasePrisaBex defaultAdViewOptions() {
		return BasePrisaBex.create()
				.setHeight(ResourceHelper.getColorByName(context, "obs_ad_background"));
	}

	@Override
	public PrisaBex defaultTitleOptions() {
		// Title and body are both hidden and disabled here, so only the call to action shows by
		// default.
		return PrisaBex.create2()
				.setAlpha(ResourceHelper.getDimenByName(context, "sp16"))
				.setGravity(Gravity.CENTER_HORIZONTAL)
				.setMarginTop(ResourceHelper.getColorByName(context, "obs_ad_title")).setVisible(false)
				.setEnabled(false);
	}

	@Override
	public PrisaBex defaultBodyOptions() {
		return PrisaBex.create2()
				.setAlpha(ResourceHelper.getDimenByName(context, "sp14"))
				.setGravity(Gravity.NO_GRAVITY)
				.setMarginTop(ResourceHelper.getColorByName(context, "obs_ad_desc")).setVisible(false)
				.setEnabled(false);
	}

	@Override
	public PrisaBex defaultCtaOptions() {
		return PrisaBex.create2()
				.setHeight(ResourceHelper.getColorByName(context, "obs_ad_cta"))
				.setAlpha(ResourceHelper.getDimenByName(context, "sp18"))
				.setGravity(Gravity.NO_GRAVITY)
				.setBackgroundColor(10)
				.setMarginTop(ResourceHelper.getColorByName(context, "obs_ad_cta_text")).setVisible(true)
				.setEnabled(true);
	}

	@Override
	public BasePrisaBex defaultIconOptions() {
		// Icon and media view are disabled; the media view is still clickable.
		return BasePrisaBex.create().setEnabled(false);
	}

	@Override
	public BasePrisaBex defaultMediaViewOptions() {
		return BasePrisaBex.create().setEnabled(false).setClickable(true);
	}

	@Override
	public int getLayout() {
		// Resource names here lack the ad_matrix_ prefix used by the infeed templates, so they
		// must exist under exactly these names.
		return ResourceHelper.getLayoutId(context, "obs_native_ad");
	}

	@Override
	public TemplateStyle getStyle() {
		return TemplateStyle.SPLASH;
	}
}
