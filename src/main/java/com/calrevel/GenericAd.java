package com.calrevel;

import android.content.Context;

import com.calrevel.options.GenericAdListener;

import java.lang.ref.WeakReference;

/**
 * Base class for an ad bound to a listener of type T. It holds the context weakly, along with the
 * ad unit id, an enabled flag, a channel and the listener. Subclasses implement load.
 */
public abstract class GenericAd<T extends GenericAdListener> {

    /**
     * A weak reference keeps the ad from holding its context alive, so getContext can return null
     * once the context has been collected.
     */
    protected WeakReference<Context> weakReference;
    protected String adUnitId;
    protected boolean isEnabled;
    /**
     * Stays null until setChannel is called.
     */
    protected Channel channel;
    protected T listener;

    protected GenericAd(Context context, String adUnitId, T listener) {
        // Ads built through this constructor start enabled.
        this(context, adUnitId, true, listener);
    }

    protected GenericAd(Context context, String adUnitId, boolean isEnabled, T listener) {
        weakReference = new WeakReference<>(context);
        this.adUnitId = adUnitId;
        this.isEnabled = isEnabled;
        this.listener = listener;
    }

    public abstract void load();

    public void destroy() {
        // Only the listener is released; the context reference and channel stay as they are.
        listener = null;
    }

    /*Getters*/

    public String getAdUnitId() {
        return adUnitId;
    }

    public Channel getChannel() {
        return channel;
    }

    public Context getContext() {
        return weakReference.get();
    }

    public T getListener() {
        return listener;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /*Setters*/

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setListener(T listener) {
        this.listener = listener;
    }
}
