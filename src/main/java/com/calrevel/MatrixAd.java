/*
 * Drives one ad placement across an ordered list of ad channels, falling back to the next channel
 * when an ad cannot be created, is disabled or fails to load. A subclass supplies createAd, the
 * event prefix and the type. load builds an ad for the current channel through createAndBindAd,
 * and failures come back through onAdFailedToLoad, which logs, notifies the listener and then
 * either advances with dispatchChannel and loads again or, for the two local error codes, resets
 * to the initial channel. channel, currentAdIndex and isAdLoaded are shared state that reset
 * restores, and the Builder gathers context, per-channel options, priority and listener before
 * build.
 */
package com.calrevel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calrevel.options.GenericAdListener;
import com.calrevel.options.GenericOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class MatrixAd<G extends GenericAd, L extends GenericAdListener> implements GenericAdListener<G> {

    // Local error codes that mark a failure of the whole placement rather than of one channel; log
    // treats them as having no valid channel, and onAdFailedToLoad resets on them instead of
    // falling back.
    public static final int ERROR_CODE_ALL_FAIL = 20181214;
    public static final int ERROR_CODE_PLACEMENT_DISABLE = 20181215;
    // Action names appended to the logged event name, so the SUCCESS action on placement home
    // gives an event ending in home_success.
    protected final String CLICK = "click";
    protected final String DISMISS = "dismiss";
    protected final String ERROR = "error";
    protected final String IMPRESS = "impress";
    protected final String SUCCESS = "success";
    protected G ad;
    protected String adPlacementName;
    protected List<Channel> adPriority;
    protected Channel channel;
    // Position in adPriority of the current fallback step; it starts at 0 whatever initChannel is,
    // so the first dispatch after construction or reset moves to adPriority index 1.
    protected int currentAdIndex = 0;
    protected L listener;
    // Options per channel, filled by the Builder; createAd uses the entry for the current channel.
    protected Map<Channel, GenericOptions> options;
    protected Channel initChannel;
    protected boolean isAdLoaded;
    protected boolean isEnabled;
    protected Context weakReference;

    protected MatrixAd(Context weakReference) {
        this.weakReference = weakReference;
    }

    // Copies builder state and starts on initChannel with nothing loaded. An empty placement name
    // only logs an error, and any exception is logged and leaves the remaining fields at their
    // defaults.
    protected MatrixAd(Builder builder) {

        try {

            weakReference = builder.weakReference;
            isEnabled = builder.isEnabled;
            options = builder.options;
            initChannel = builder.initChannel;
            adPriority = builder.adPriority;

            listener = (L) builder.listener;

            setChannel(initChannel);

            isAdLoaded = false;

            adPlacementName = builder.adPlacementName;

            if (TextUtils.isEmpty(adPlacementName)) {
                Log.e("CalreVel", "MatrixAd: AdPlacementName must be set");
            }

        } catch (Exception e) {
            CalreVelLogger.getInstance(getContext()).log(e);
        }
    }

    // The new ad replaces the previous one, which is destroyed first.
    private void createAndBindAd() {
        if (ad != null) {
            ad.setListener(null);
            ad.destroy();
        }
        ad = createAd();
        // createAd returns null when the channel has no options or creation fails; the null ad
        // then fails validateAd in load.
        if (ad != null) {
            ad.setChannel(channel);
        }
    }

    public abstract G createAd();

    // Unlike reset, this tears down the current ad and drops the listener; the ad field still
    // refers to the destroyed ad afterwards.
    public void destroy() {

        if (ad != null) {
            ad.setListener(null);
            ad.destroy();
        }

        setListener(null);
    }

    // With priority [GAD, FAN] and index 0, the first call selects FAN and returns true; the next
    // makes the index 2 and returns false, leaving channel on FAN until reset.
    public boolean dispatchChannel() {

        currentAdIndex++;

        if (currentAdIndex >= adPriority.size()) {
            return false;
        }

        setChannel(adPriority.get(currentAdIndex));

        return true;
    }

    public G getAd() {
        return ad;
    }

    public String getAdPlacementName() {
        return adPlacementName;
    }

    public List<Channel> getAdPriority() {
        return adPriority;
    }

    public Channel getChannel() {
        return channel;
    }

    public Context getContext() {
        return weakReference;
    }

    public abstract String getEventPrefix(boolean isValidChannel);

    public Channel getInitChannel() {
        return initChannel;
    }

    public GenericAdListener getListener() {
        return listener;
    }

    public abstract String getType();

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    // A disabled placement fails at once with ERROR_CODE_PLACEMENT_DISABLE. Otherwise the loop
    // creates an ad for the current channel and, if it validates, starts its load and stops; an
    // invalid ad moves on to the next channel, and running out of channels reports
    // ERROR_CODE_ALL_FAIL. Exceptions are logged, not thrown.
    public void load() {

        try {

            if (!isEnabled) {
                onAdFailedToLoad(ad,
                        channel,
                        "This ad placement is disabled",
                        ERROR_CODE_PLACEMENT_DISABLE);
                return;
            }

            while (true) {
                createAndBindAd();
                if (validateAd()) {
                    // Only starts the request; its outcome is reported through the ad's callbacks,
                    // where a failure continues the fallback.
                    ad.load();
                    break;
                }
                if (!dispatchChannel()) {
                    onAdFailedToLoad(ad,
                            channel,
                            "All ads channel are disabled/failed to load",
                            ERROR_CODE_ALL_FAIL);
                    break;
                }
            }

        } catch (Exception e) {
            CalreVelLogger.getInstance(getContext()).log(e);
        }

    }

    public void log(String action) {
        log(action, null, 0);
    }

    // Writes two log records, a named event and a structured record. For a banner on placement
    // home with action error and code 3, the event is the channel name plus _bn_home_error and
    // data is errorMessage: msg - errorCode: 3; with ERROR_CODE_ALL_FAIL the event is just
    // bn_home_error. A null message gives empty data.
    public void log(String action, String message, int code) {

        boolean isValidChannel = code != ERROR_CODE_ALL_FAIL && code != ERROR_CODE_PLACEMENT_DISABLE;

        String event = getEventPrefix(isValidChannel) + adPlacementName + "_" + action;
        String data = message == null ? "" : "errorMessage: " + message + " - errorCode: " + code;

        CalreVelLogger.getInstance(getContext()).log(
                event,
                data);

        String adUnitId = "";

        if (ad != null && !TextUtils.isEmpty(ad.getAdUnitId())) {
            adUnitId = ad.getAdUnitId();
        }

        // Needs a non-null channel; adUnitId stays empty when there is no ad or it has no unit id.
        CalreVelLogger.getInstance(getContext()).log(
                getType(),
                channel.getName(),
                adPlacementName,
                action,
                adUnitId,
                data);
    }

    // Handles a failure from the current ad or from load itself. With priority [GAD, FAN], an
    // error on GAD moves to FAN and calls load; a further error there finds no channel left and
    // re-enters with ERROR_CODE_ALL_FAIL, which resets to initChannel.
    @Override
    public void onAdFailedToLoad(G ad, Channel channel, String message, int code) {

        log(ERROR, message, code);

        if (listener != null) {
            listener.onAdFailedToLoad(ad, channel, message, code);
        }

        switch (code) {

            case ERROR_CODE_ALL_FAIL: // this will be called if all ads channel are failed.
            case ERROR_CODE_PLACEMENT_DISABLE: // this will be called if placement is disabled.
                reset();
                break;

            default:

                if (dispatchChannel()) {
                    // Calls the subclass's load, so overrides such as the banner view attachment
                    // run on every retry.
                    load();
                } else {
                    onAdFailedToLoad(ad,
                            channel,
                            "All ads channel are disabled/failed to load",
                            ERROR_CODE_ALL_FAIL);
                }

                break;
        }

    }

    // Detaches the listener from both this placement and the current ad without destroying the ad,
    // unlike destroy.
    public void releaseListener() {

        listener = null;

        if (ad != null) {
            ad.setListener(null);
        }

    }

    // Resetting first makes the load start again from initChannel and index 0.
    public void reload() {
        reset();
        load();
    }

    // Leaves the current ad in place; the next load replaces it.
    public void reset() {
        isAdLoaded = false;
        currentAdIndex = 0;
        setChannel(initChannel);
    }

    public void setAdPlacementName(String placementName) {
        adPlacementName = placementName;
    }

    public void setChannel(Channel channel) {

        try {
            this.channel = channel;
        } catch (Exception e) {
            CalreVelLogger.getInstance(getContext()).log(e);
        }

    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    // The ad's own isEnabled flag decides whether its channel is used; a null ad counts as
    // invalid.
    public boolean validateAd() {
        return ad != null && ad.isEnabled;
    }

    // Fluent builder whose self type B lets the shared setters return the concrete builder.
    // Defaults are enabled, no options, priority GAD then FAN, initChannel GAD and an empty
    // placement name.
    public static abstract class Builder<M extends MatrixAd, B extends Builder<M, B, L>, L extends GenericAdListener> {

        protected L listener;
        protected String adPlacementName;
        protected List<Channel> adPriority;
        protected Channel initChannel;
        protected boolean isEnabled;
        protected Map<Channel, GenericOptions> options;
        protected Context weakReference;

        /**
         * Blocks construction without a Context, which the ad needs for class loading and logging.
         */
        public Builder() {
            throw new RuntimeException("Can not create Builder!");
        }

        public Builder(Context weakReference) {

            this.weakReference = weakReference;
            isEnabled = true;
            options = new HashMap<>();

            adPriority = new ArrayList<Channel>() {{
                add(Channel.GAD);
                add(Channel.FAN);
            }};

            initChannel = adPriority.get(0);
            adPlacementName = "";
        }

        public abstract MatrixAd build();

        /**
         * Options are keyed by channel; a channel without an entry gets no ad from createAd and is
         * skipped by load.
         */
        public B setAdMobOptions(GenericOptions options) {
            this.options.put(Channel.GAD, options);
            return (B) this;
        }

        public B setAdPlacementName(String adPlacementName) {
            this.adPlacementName = adPlacementName;
            return (B) this;
        }

        /**
         * Splits on commas and trims each name; a name whose lookup throws is logged and left out.
         * If at least one name parses, the list replaces the current one and its first entry
         * becomes initChannel; an empty string, or one where every lookup throws, keeps the
         * previous priority.
         */
        public B setAdPriority(String adPriority) {

            if (!adPriority.isEmpty()) {

                LinkedList<Channel> channels = new LinkedList<>();

                for (String name : adPriority.split(",")) {
                    try {
                        channels.add(Channel.fromString(name.trim()));
                    } catch (Exception e) {
                        CalreVelLogger.getInstance(weakReference).log(e);
                    }
                }

                if (channels.size() > 0) {
                    this.adPriority = channels;
                    setChannel(this.adPriority.get(0));
                }
            }

            return (B) this;
        }

        /**
         * Sets only the starting channel, not the priority list, so it can name a channel outside
         * adPriority; a later setAdPriority overwrites it.
         */
        public B setChannel(Channel channel) {
            this.initChannel = channel;
            return (B) this;
        }

        public B setEnabled(boolean isEnable) {
            this.isEnabled = isEnable;
            return (B) this;
        }

        public B setFANOptions(GenericOptions options) {
            this.options.put(Channel.FAN, options);
            return (B) this;
        }

        public B setListener(L listener) {
            this.listener = listener;
            return (B) this;
        }

        public B setMoPubOptions(GenericOptions options) {
            this.options.put(Channel.MP, options);
            return (B) this;
        }

        public B setUnityOptions(GenericOptions options) {
            this.options.put(Channel.UN, options);
            return (B) this;
        }
    }
}
