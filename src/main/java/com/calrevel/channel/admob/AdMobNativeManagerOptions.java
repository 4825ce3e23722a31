/*
 * Options for the native ad manager. It extends GenericNativeAdManagerOptions rather than
 * AdMobOptions, so it keeps its own test-device list and two ad-type flags, all copied from its
 * Builder at construction.
 */
package com.calrevel.channel.admob;

import com.calrevel.options.GenericNativeAdManagerOptions;

import java.util.Collections;
import java.util.List;

public class AdMobNativeManagerOptions extends GenericNativeAdManagerOptions {
    public static class Builder extends GenericNativeAdManagerOptions.Builder<AdMobNativeManagerOptions, Builder> {
        /**
         * Both flags default to true when they are not set on the builder.
         */
        public boolean enabledAppInstall = true;
        public boolean enabledContent = true;

        /**
         * Defaults to an empty list, so getDeviceList returns null only after setDeviceList(null).
         */
        public List<String> deviceList = Collections.emptyList();

        @Override
        public AdMobNativeManagerOptions build() {
            return new AdMobNativeManagerOptions(this);
        }

        public Builder setDeviceList(List<String> deviceList) {
            this.deviceList = deviceList;
            return this;
        }

        public Builder setEnabledAppInstall(boolean enabledAppInstall) {
            this.enabledAppInstall = enabledAppInstall;
            return this;
        }

        public Builder setEnabledContent(boolean enabledContent) {
            this.enabledContent = enabledContent;
            return this;
        }
    }

    private boolean enabledAppInstall;
    private boolean enabledContent;
    private List<String> deviceList;

    public AdMobNativeManagerOptions(Builder builder) {
        super(builder);
        this.enabledAppInstall = builder.enabledAppInstall;
        this.enabledContent = builder.enabledContent;
        // The list is stored by reference, so later changes to the caller's list show through
        // getDeviceList.
        this.deviceList = builder.deviceList;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public boolean isEnabledAppInstall() {
        return enabledAppInstall;
    }

    public boolean isEnabledContent() {
        return enabledContent;
    }
}
