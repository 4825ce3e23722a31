/*
 * Base for channel-specific native ad managers that hold several loaded native ads in
 * nativeAdList. It extends GenericAd's destroy so the list is also emptied and released.
 */
package com.calrevel.nativeadmanager;

import android.content.Context;

import com.calrevel.GenericAd;
import com.calrevel.nativead.GenericNativeAd;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericNativeManagerAd<C extends GenericNativeAd> extends GenericAd<MatrixNativeAdManagerListener> {

    /**
     * How many ads to request; 1 unless a subclass changes it.
     */
    protected int adNum = 1;
    public List<C> nativeAdList = new ArrayList<>();

    public GenericNativeManagerAd(Context context, String unitId, MatrixNativeAdManagerListener listener) {
        // Without an explicit flag, the manager is created enabled.
        this(context, unitId, true, listener);
    }

    public GenericNativeManagerAd(Context context, String unitId, boolean isEnabled, MatrixNativeAdManagerListener listener) {
        super(context, unitId, isEnabled, listener);
    }

    @Override
    public void destroy() {
        // After destroy the list is emptied and dropped, so getNativeAdList returns null from then
        // on.
        super.destroy();

        if(nativeAdList != null) {
        	nativeAdList.clear();
        }
        
        nativeAdList = null;
    }

    public List<C> getNativeAdList() {
		return nativeAdList;
	}

}
