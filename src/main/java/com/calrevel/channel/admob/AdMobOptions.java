/*
 * Base options for AdMob ads, adding a list of test-device ids to GenericOptions; the list is
 * taken from the builder when the options are built.
 */
package com.calrevel.channel.admob;

import com.calrevel.options.GenericOptions;

import java.util.Collections;
import java.util.List;

public class AdMobOptions<B extends AdMobOptions.Builder> extends GenericOptions<AdMobOptions.Builder> {
    public static abstract class Builder<A extends AdMobOptions, B extends Builder> extends GenericOptions.Builder<A, B> {
        /**
         * Empty by default, so callers' null checks matter only after an explicit
         * setDeviceList(null).
         */
        protected List<String> deviceList = Collections.emptyList();

        public Builder setDeviceList(List<String> deviceList) {
            this.deviceList = deviceList;
            return this;
        }
    }

    private List<String> deviceList;

    public AdMobOptions(B builder) {
        super(builder);
        this.deviceList = builder.deviceList;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }
}
