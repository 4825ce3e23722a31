/*
 * Wraps a channel-specific interstitial in the shared MatrixAd flow. createAd loads the channel's
 * interstitial class and its options class by name, then constructs the ad with the context, that
 * channel's options and this object as listener. The ad reports back through the four callbacks
 * here, each of which logs an event and forwards to the outer listener when one is set. show calls
 * the ad's own show method by reflection and records success in adShowed, which reset clears along
 * with the base state.
 */
package com.calrevel.interstitial;

import android.content.Context;
import android.util.Log;

import com.calrevel.CalreVelLogger;
import com.calrevel.MatrixAd;
import com.calrevel.constant.Constant;
import com.calrevel.options.GenericOptions;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class MatrixInterstitialAd extends MatrixAd<GenericInterstitialAd, MatrixInterstitialAdListener>
        implements MatrixInterstitialAdListener {

    public static class Builder extends MatrixAd.Builder<MatrixInterstitialAd, MatrixInterstitialAd.Builder, MatrixInterstitialAdListener> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MatrixInterstitialAd build() {
            return new MatrixInterstitialAd(this);
        }
    }

    private final String TAG = "MatrixInterstitialAd";

    /**
     * Becomes true only after a reflective show call returns without throwing.
     */
    private boolean adShowed = false;

    @Override
    public String getEventPrefix(boolean includeChannel) {
        // For example, a channel named admob gives admob_it_ when includeChannel is true, and it_
        // when it is false.
        return !includeChannel ? Constant.INTERSTITIAL + "_"
                : channel.getName() + "_" + Constant.INTERSTITIAL + "_";
    }

    @Override
    public String getType() {
        return Constant.INTERSTITIAL;
    }

    private MatrixInterstitialAd(Builder builder) {
        super(builder);
    }

    // Instantiates the channel's interstitial implementation by reflection
    @Override
    public GenericInterstitialAd createAd() {
        try {
            // The classes are loaded before the options check, so a missing class is logged even
            // for a channel without options.
            Class<?> clazz = getContext().getClassLoader().loadClass(channel.getInterstitialClassName());
            // getDeclaredConstructor needs the exact parameter types, so the implementation must
            // declare a constructor taking the concrete options class, not a supertype of it.
            Constructor<?> interstitialConstructor = clazz.getDeclaredConstructor(
                    Context.class, getContext().getClassLoader().loadClass(channel.getInterstitialOptionsClassName()), MatrixInterstitialAdListener.class
            );
            // A channel that is absent from options, or mapped to null, yields null without
            // logging anything.
            if(!options.containsKey(channel)){
                return null;
            }
            GenericOptions option = options.get(channel);
            if(option==null){
                return null;
            }
            Object[] params = new Object[3];
            params[0] = getContext();
            params[1] = option;
            params[2] = this;
            if(!interstitialConstructor.isAccessible()){
                interstitialConstructor.setAccessible(true);
            }
            // Every failure, including a missing class or constructor, an exception thrown by the
            // constructor, or a failed cast, lands in the catch below and returns null.
            return (GenericInterstitialAd) interstitialConstructor.newInstance(params);
        } catch (Exception e) {
            CalreVelLogger.getInstance(getContext()).log(e);
            return null;
        }
    }

    public boolean isAdShowed() {
        return adShowed;
    }

    @Override
    public void onAdClicked(GenericInterstitialAd matrixInterstitialAd) {
        log("click");
        if(listener!=null){
            listener.onAdClicked(matrixInterstitialAd);
        }
    }

    @Override
    public void onAdDismissed(GenericInterstitialAd matrixInterstitialAd) {
        log("dismiss");
        if(listener!=null){
            listener.onAdDismissed(matrixInterstitialAd);
        }
    }

    @Override
    public void onAdImpression(GenericInterstitialAd matrixInterstitialAd) {
        log("impress");
        if(listener!=null){
            listener.onAdImpression(matrixInterstitialAd);
        }
    }

    @Override
    public void onAdLoaded(GenericInterstitialAd matrixInterstitialAd) {
        // The flag is set before the listener is called, so the listener already sees the ad as
        // loaded.
        isAdLoaded = true;
        log("success");
        if(listener!=null){
            listener.onAdLoaded(matrixInterstitialAd);
        }
    }

    @Override
    public void reset() {
        super.reset();
        adShowed = false;
    }

    public void show(){
        if(ad!=null){
            try {
                // getDeclaredMethod finds only a show declared on the ad's own runtime class; one
                // it merely inherits raises NoSuchMethodException, which is logged, and adShowed
                // stays false.
                Method method = ad.getClass().getDeclaredMethod("show");
                method.invoke(ad);
                adShowed = true;
            } catch (Exception e) {
                Log.e(TAG, "show: ", e);
            }
        }
    }
}
