/*
 * Common options for an ad unit: its unit id and enabled flag, plus a media-view flag set after
 * construction. Concrete option types subclass the chainable builder and supply their own build.
 */
package com.calrevel.options;

public class GenericOptions<B extends GenericOptions.Builder> {
	protected String adUnitId;
	protected boolean isEnabled;

	/**
	 * The builder does not set this, so it stays false until setHasMediaView is called.
	 */
	protected boolean hasMediaView;

	public GenericOptions(B b) {
		this.adUnitId = b.adUnitId;
		this.isEnabled = b.isEnabled;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public boolean isHasMediaView() {
		return hasMediaView;
	}

	public void setHasMediaView(boolean hasMediaView) {
		this.hasMediaView = hasMediaView;
	}

	public static abstract class Builder<T extends GenericOptions, B extends Builder> {
		/**
		 * An unset unit id is an empty string, and a unit starts disabled until setEnabled(true)
		 * is called.
		 */
		protected String adUnitId = "";
		protected boolean isEnabled = false;

		public Builder() {}

		public abstract T build();

		public Builder<T, B> setAdUnitId(String adUnitId) {
			this.adUnitId = adUnitId;
			return this;
		}

		public Builder<T, B> setEnabled(boolean enabled) {
			isEnabled = enabled;
			return this;
		}
	}
}
