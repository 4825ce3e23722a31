/*
 * Holds start-up settings: which ad networks to initialise, their ids, an image loader object and
 * whether logging is on. Values are set on Builder through chained calls and copied by build into
 * a new CalreVelOptions. The built object carries only isInitGad, gadAppId, isInitFAN, isInitCp,
 * imageLoader and isEnableLogger.
 */
package com.calrevel.options;

public final class CalreVelOptions {
	public boolean isInitGad = false;
	public String gadAppId = "";

	public boolean isInitFAN = false;

	public boolean isInitCp = false;
	public Object imageLoader = null;
	
	/**
	 * Logging is on unless the builder turns it off.
	 */
	public boolean isEnableLogger = true;

	/**
	 * Private, so instances are made only through Builder.build.
	 */
	private CalreVelOptions(CalreVelOptions.Builder b) {
		this.isInitGad = b.isInitGad;
		this.gadAppId = b.gadAppId;
		this.isInitFAN = b.isInitFAN;
		this.isInitCp = b.isInitCp;
		this.imageLoader = b.imageLoader;
		this.isEnableLogger = b.isEnableLogger;
	}

	public static class Builder {
		public boolean isInitGad = false;
		public String gadAppId = "";

		public boolean isInitFAN = false;

		private boolean isInitUnity = false;
		private String unityGameId = "";
		private String unityPlacementId = "";

		private boolean isInitIronSource = false;
		private String ironSourceAppKey = "";

		private boolean isInitAppLovin = false;

		private boolean isInitMoPub = false;
		private String moPubAdUnitId = "";

		private boolean isInitDU = false;
		private String duAppId = "";

		private boolean isInitSMAX = false;
		private Object smaxOptions = null;

		private boolean isInitYouAppi = false;
		private String youAppiAppId = "";

		public boolean isInitCp = false;
		public Object imageLoader = null;
		
		public boolean isEnableLogger = true;
		
		public Builder() {}

		public CalreVelOptions build() {
			return new CalreVelOptions(this);
		}

		public Builder enableLogger(boolean b) {
			this.isEnableLogger = b;
			return this;
		}

		/**
		 * Each with* call sets its flag to true, and nothing in the builder sets it back to false.
		 * Calling one again keeps the last id passed.
		 */
		public Builder withAdMob(String admobAppId) {
			this.isInitGad = true;

			this.gadAppId = admobAppId;
			return this;
		}

		public Builder withAppLovin() {
			this.isInitAppLovin = true;
			return this;
		}

		/**
		 * imageLoader is typed Object, so any value, including null, is stored without a check.
		 */
		public Builder withCp(Object imageLoader) {
			this.isInitCp = true;

			this.imageLoader = imageLoader;
			return this;
		}

		public Builder withDU(String appId) {
			this.isInitDU = true;
			this.duAppId = appId;

			return this;
		}

		public Builder withFAN() {
			this.isInitFAN = true;

			return this;
		}

		public Builder withMoPub(String appId) {
			this.isInitMoPub = true;
			this.moPubAdUnitId = appId;

			return this;
		}

		public Builder withSMAX(Object options) {
			this.isInitSMAX = true;
			this.smaxOptions = options;

			return this;
		}

		public Builder withYouAppi(String appId) {
			this.isInitYouAppi = true;
			this.youAppiAppId = appId;

			return this;
		}
		
	}
}
