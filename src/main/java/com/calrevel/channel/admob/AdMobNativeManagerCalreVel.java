/*
 * Collects every ad from one loadAds batch into the inherited nativeAdList, using the two-argument
 * AdMobNativeCalreVel constructor and this manager's channel. The listener gets onAdLoaded once,
 * when the loader stops loading, rather than once per ad. Clicks, impressions and failures are
 * forwarded as they happen. A second load() while a batch is still running does nothing.
 */
package com.calrevel.channel.admob;

import android.content.Context;

import com.calrevel.nativeadmanager.GenericNativeManagerAd;
import com.calrevel.nativeadmanager.MatrixNativeAdManagerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads a batch of adNum AdMob native ads with one AdLoader and wraps each in an
 * AdMobNativeCalreVel.
 */
public class AdMobNativeManagerCalreVel extends GenericNativeManagerAd<AdMobNativeCalreVel> {
    public AdLoader adLoader;
    private AdRequest adRequest;

    public AdMobNativeManagerCalreVel(Context context, AdMobNativeManagerOptions options,
                                      MatrixNativeAdManagerListener adListener) {
        super(context, options.getAdUnitId(), options.isEnabled(), adListener);

        // adNum is an inherited field read by load(); a value of 3, for example, asks one loadAds
        // call for up to three ads.
        adNum = options.getAdNum();

        AdRequest.Builder builder = new AdRequest.Builder();

        //set test device
        if (options.getDeviceList() != null && !options.getDeviceList().isEmpty()) {
            for (String device : options.getDeviceList()) {
                try {
                    builder.addTestDevice(device);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        adRequest = builder.build();
    }

    @Override
    public void destroy() {
        super.destroy();
        adRequest = null;
        // Clearing the loader lets a later load() pass the busy check and start a new batch.
        adLoader = null;
    }

    @Override
    public void load() {

        // While the previous loader is still fetching, this call returns without starting an
        // overlapping batch.
        if (adLoader != null && adLoader.isLoading()) {
            return;
        }

        try {
            adLoader = new AdLoader.Builder(getContext(), getAdUnitId()).withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    if (getListener() != null) {
                        getListener().onAdClicked(AdMobNativeManagerCalreVel.this);
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (getListener() != null) {
                        getListener().onAdFailedToLoad(AdMobNativeManagerCalreVel.this, channel, "",i);
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    if (getListener() != null) {
                        getListener().onAdImpression(AdMobNativeManagerCalreVel.this);
                    }
                }
            }).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    AdMobNativeCalreVel calreVel = new AdMobNativeCalreVel(getContext(), unifiedNativeAd);
                    calreVel.setChannel(channel);
                    // Ads are appended, so entries from earlier batches remain in the list.
                    nativeAdList.add(calreVel);
                    // isLoading() turns false once the batch's last ad arrives. With adNum 3, the
                    // first two callbacks only add to the list and the third notifies the
                    // listener.
                    if (!adLoader.isLoading()) {
                        if (getListener() != null) {
                            getListener().onAdLoaded(AdMobNativeManagerCalreVel.this);
                        }
                    }
                }
            }).build();
            adLoader.loadAds(adRequest, adNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
