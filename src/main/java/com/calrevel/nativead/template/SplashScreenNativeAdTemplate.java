/*
 * Configures the splash-screen native ad template, where the call to action is the only text
 * element left enabled. Title, body, icon and media view are disabled, yet each option set still
 * carries its sizes and colours looked up by name. The class is package-private, so outside code
 * reaches it only as the class TemplateStyle.SPLASH returns from getClazz.
 */
package com.calrevel.nativead.template;

import android.content.Context;
import android.graphics.Typeface;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

class SplashScreenNativeAdTemplate extends GenericTemplateStyle {

	SplashScreenNativeAdTemplate(Context context) {
		super(context);
	}

	@Override
	public BasePrisaBex defaultAdViewOptions() {
		return BasePrisaBex.create()
				.setBackgroundColor(ResourceHelper.getColorByName(context, "obs_ad_background"));
	}

	@Override
	public PrisaBex defaultTitleOptions() {
		// Title and body are both disabled and not in capitals; only the call to action is.
		return PrisaBex.create()
				.setTextSize(ResourceHelper.getDimenByName(context, "sp16"))
				.setTextStyle(Typeface.BOLD)
				.setTextColor(ResourceHelper.getColorByName(context, "obs_ad_title")).setAllCaps(false)
				.setEnabled(false);
	}

	@Override
	public PrisaBex defaultBodyOptions() {
		return PrisaBex.create()
				.setTextSize(ResourceHelper.getDimenByName(context, "sp14"))
				.setTextStyle(Typeface.NORMAL)
				.setTextColor(ResourceHelper.getColorByName(context, "obs_ad_desc")).setAllCaps(false)
				.setEnabled(false);
	}

	@Override
	public PrisaBex defaultCtaOptions() {
		// The call to action has the largest text of the three elements (sp18, against sp16 for
		// the title and sp14 for the body). It uses a regular weight and a corner radius of 10.
		return PrisaBex.create()
				.setBackgroundColor(ResourceHelper.getColorByName(context, "obs_ad_cta"))
				.setTextSize(ResourceHelper.getDimenByName(context, "sp18"))
				.setTextStyle(Typeface.NORMAL)
				.setCornerRadius(10)
				.setTextColor(ResourceHelper.getColorByName(context, "obs_ad_cta_text")).setAllCaps(true)
				.setEnabled(true);
	}

	@Override
	public BasePrisaBex defaultIconOptions() {
		return BasePrisaBex.create().setEnabled(false);
	}

	@Override
	public BasePrisaBex defaultMediaViewOptions() {
		// The media view is disabled but still marked clickable; the two flags are set
		// independently of each other.
		return BasePrisaBex.create().setEnabled(false).setClickable(true);
	}

	@Override
	public int getLayout() {
		return ResourceHelper.getLayoutId(context, "obs_native_ad");
	}

	@Override
	public TemplateStyle getStyle() {
		return TemplateStyle.SPLASH;
	}
}
