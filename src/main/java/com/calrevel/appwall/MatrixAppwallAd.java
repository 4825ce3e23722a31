/*
 * Appwall placement that builds its channel's appwall ad by reflection and logs under the aw type
 * and prefixes. It reuses the base load loop, but its own failure and load callbacks are empty, so
 * failures here are not logged, forwarded or retried on another channel, and isAdLoaded is never
 * set.
 */
package com.calrevel.appwall;

import android.content.Context;

import com.calrevel.CalreVelLogger;
import com.calrevel.Channel;
import com.calrevel.MatrixAd;
import com.calrevel.options.GenericAdListener;
import com.calrevel.options.GenericOptions;

import java.lang.reflect.Constructor;

public class MatrixAppwallAd extends MatrixAd<GenericAppwallAd, GenericAdListener> implements GenericAdListener<GenericAppwallAd> {

    private MatrixAppwallAd(Builder builder) {
        super(builder);
    }

    @Override
    public GenericAppwallAd createAd() {

        try {

            // instantiate the object based on channel and ads type
            Class<?> appwallClass = getContext()
                    .getClassLoader()
                    .loadClass(channel.getAppwallClassName());

            // find the constructor of the ads class
            Constructor<?> constructor = appwallClass.getDeclaredConstructor(Context.class,
                    getContext()
                            .getClassLoader()
                            .loadClass(channel.getAppwallOptionClassName()));

            if (!options.containsKey(channel)) {
                return null;
            }

            GenericOptions options = this.options.get(channel);

            // null check is important in case no options is set for the ads
            if (options == null) {
                return null;
            }

            // create generic ad
            Object param[] = new Object[]{getContext(), options};

            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }

            return (GenericAppwallAd) constructor.newInstance(param);
        } catch (Exception e) {
            CalreVelLogger.getInstance(getContext()).log(e);
            return null;
        }
    }

    @Override
    public String getEventPrefix(boolean isValidChannel) {
        // The local error codes give plain aw_; otherwise the channel name is prepended.
        if (!isValidChannel) {
            return "aw_";
        }
        return channel.getName() + "_aw_";
    }

    @Override
    public String getType() {
        return "aw";
    }

    /**
     * Empty body replaces the base handler, including for failures that load itself reports.
     */
    @Override
    public void onAdFailedToLoad(GenericAppwallAd ad, Channel channel, String message, int code) {

    }

    @Override
    public void onAdLoaded(GenericAppwallAd ad) {

    }

    public static class Builder extends MatrixAd.Builder<MatrixAppwallAd, Builder, GenericAdListener> {

        public Builder(Context weakReference) {
            super(weakReference);
        }

        @Override
        public MatrixAppwallAd build() {
            return new MatrixAppwallAd(this);
        }
    }
}
