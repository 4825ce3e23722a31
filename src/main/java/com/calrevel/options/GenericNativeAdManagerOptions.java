/*
 * Adds to the common ad options the number of native ads a manager should request, which defaults
 * to 1 in the builder.
 */
package com.calrevel.options;

public class GenericNativeAdManagerOptions extends GenericOptions {
	protected int adNum;

	public GenericNativeAdManagerOptions(Builder b) {
		super(b);
		this.adUnitId = b.adUnitId;
		this.isEnabled = b.isEnabled;
		this.adNum = b.adNum;
	}

	public int getAdNum() {
		return adNum;
	}

	public static abstract class Builder<T extends GenericNativeAdManagerOptions, B extends Builder<T, B>> extends GenericOptions.Builder<T, B> {
		public int adNum = 1;

		/**
		 * There is no range check, so zero or negative values are stored as given.
		 */
		public Builder<T, B> setAdNum(int adNum) {
			this.adNum = adNum;
			return this;
		}
	}
}
