/*
 * Front end for native ad managers. It creates the channel-specific GenericNativeManagerAd by
 * class name through reflection and registers itself as that ad's listener. Each callback logs an
 * event suffix, then forwards the call to the app's listener. Instances come from Builder, which
 * MatrixAd's constructor receives. After a load, getNativeAdList wraps the manager's raw ads in
 * MatrixNativeAd objects tagged with the channel and placement name.
 */
package com.calrevel.nativeadmanager;

import android.content.Context;

import com.calrevel.CalreVelLogger;
import com.calrevel.MatrixAd;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.options.GenericOptions;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class MatrixNativeAdManager extends MatrixAd<GenericNativeManagerAd, MatrixNativeAdManagerListener> implements MatrixNativeAdManagerListener {
    private final String tag = "MatrixNativeAdManager";

    /**
     * Suffixes passed to log from the callbacks below.
     */
    private final String successSuffix = "_success";
    private final String clickSuffix = "_click";
    private final String impressSuffix = "_impress";
    private final String errorSuffix = "_error";

    private MatrixNativeAdManager(Builder builder) {
        super(builder);
    }

    @Override
    public GenericNativeManagerAd createAd() {
        try {
       
        	// The manager class and its options class are both loaded by name, so the manager must
        	// declare a constructor taking exactly (Context, options class,
        	// MatrixNativeAdManagerListener).
        	Class<?> clazz = getContext().getClassLoader().loadClass(channel.getNativeManagerClassName());
            Constructor<?> ctor = clazz.getDeclaredConstructor(Context.class, getContext().getClassLoader().loadClass(channel.getNativeManagerOptionsClassName()), MatrixNativeAdManagerListener.class);

            // No options for this channel means no ad. This check runs after the class lookup, so
            // a class that cannot be loaded is logged even when no options exist.
            if (!options.containsKey(channel)) {
    			return null;
    		}
    		
    		GenericOptions op = options.get(channel);
    		if (op == null) {
    			return null;
    		}
            
            // Passing this as the listener routes the manager's callbacks through the methods
            // below before they reach the app listener.
            Object[] args = new Object[]{getContext(), op, this};
            // Allows a constructor that is not public to be invoked.
            if (!ctor.isAccessible()) {
                ctor.setAccessible(true);
            }
            return (GenericNativeManagerAd) ctor.newInstance(args);

        } catch (Exception e) {
        	CalreVelLogger.getInstance(getContext()).log(e);
            return null;
        }
    }

    @Override
    public String getType() {
        return "nm";
    }

    @Override
    public String getEventPrefix(boolean hasChannel) {
        // For example, a channel named x gives "x_nm_"; without a channel the prefix is "nm_".
        if(!hasChannel) {
            return "nm" + "_";
        }

        return channel.getName() +  "_nm" + "_";
    }

    @Override
    public void onAdLoaded(GenericNativeManagerAd ad) {
        // The ad is marked loaded before logging and forwarding, so the app listener already sees
        // the loaded state.
        this.isAdLoaded = true;
        log(successSuffix);

        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdClicked(GenericNativeManagerAd ad) {
        log(clickSuffix);
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdImpression(GenericNativeManagerAd ad) {
        log(impressSuffix);

        if (listener != null) {
            listener.onAdImpression(ad);
        }
    }

    /**
     * Builds a new list on every call. The underlying ad must exist and not be destroyed, since
     * destroy sets its list to null.
     */
    public List<MatrixNativeAd> getNativeAdList() {
        List<MatrixNativeAd> nativeAdList = new ArrayList<>();
        for (int i = 0; i < ad.getNativeAdList().size(); i++) {
            MatrixNativeAd matrixNativeAd = new MatrixNativeAd(getContext(), (GenericNativeAd) ad.getNativeAdList().get(i), getChannel());
            matrixNativeAd.setAdPlacementName(this.getAdPlacementName());
            nativeAdList.add(matrixNativeAd);
        }
        return nativeAdList;
    }

    public static class Builder extends MatrixAd.Builder<MatrixNativeAdManager, Builder, MatrixNativeAdManagerListener> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public MatrixNativeAdManager build() {
            return new MatrixNativeAdManager(this);
        }
    }
}
