package com.calrevel.options;

import com.calrevel.Channel;
import com.calrevel.GenericAd;

/**
 * Load results of an ad of type G.
 */
public interface GenericAdListener<G extends GenericAd> {
    void onAdLoaded(G ad);

    /**
     * channel names the network that failed. code is that network's own error code, and message
     * may be empty.
     */
    void onAdFailedToLoad(G ad, Channel channel, String message, int code);
}
