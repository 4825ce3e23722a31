/*
 * Entry screen for users without a subscription. It plays an icon animation while a native ad
 * loads, then shows either a full-screen splash ad or a premium offer before moving on to
 * MainActivity. The choice comes from a "showPremium" counter in default preferences that skip()
 * raises, so the offer shows when the count is a multiple of three and the ad shows otherwise.
 * Remote config values can turn the splash ad off, which moves straight on, or can remove the
 * banner ad from the offer. isAdFailedToLoad and isViewShown let an ad failure and the end of the
 * animation meet in either order.
 */
package com.valtavo.playvpn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevel.Channel;
import com.calrevel.channel.admob.AdMobNativeOptions;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdAbsListener;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.template.TemplateStyle;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valtavo.playvpn.nativeads.MatrixNativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends InAppBillingActivity {
    /**
     * Handed to the billing base class through getIABPublicKey.
     */
    static final String IAB_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu3sWRC7luTWqrUN02FwtA9OBvMatNdgPsFnhVi5r+pocovp276obFN7VXycotZhUE2VoghA+HRSTrcBZXrr/b63LGxfNrzuYTQgH/dWs4wVLDSDMjYV3EryANLOxMSTf36oEK/rAx9nJpt9pNmlxM+9DgZLeIbTIzZJ9y1t+fIAgaRPRBnnwX23QvsF1RHzddDIGyr5BPN9IFrfxbV3/8KmvRq6By2UKLbb/gnpyG9iTZIzjVdwVqhWLyDsAyaEneXKGM+qVHGLkg3L45ToVUS+LA5gu/z8f8y2fMIBxQGC0yiOAMHJxRv77VeE8vf8cR9qBfcqdFf0C4xAtIHBLwwIDAQAB";
    static final String IAB_BASIC_MONTHLY_SUBSCRIPTION_SKU = "delta_vpn_monthly";

    SharedPreferences prefs;

    MatrixNativeAd nativeAd;
    ImageView skip2;

    /**
     * If the ad fails before the animation ends, onAnimationEnd sees this flag and skips. If it
     * fails after the ad view is shown, isViewShown makes the failure callback skip instead.
     */
    boolean isAdFailedToLoad = false;
    boolean isViewShown = false;

    @Override
    public String getSubscriptionSKU() {
        return IAB_BASIC_MONTHLY_SUBSCRIPTION_SKU;
    }

    @Override
    public String getIABPublicKey() {
        return IAB_PUBLIC_KEY;
    }

    /**
     * Raising the counter on every exit moves the next launch to the next step of the cycle.
     * Example: 0 shows the offer, then 1 and 2 show the ad, and 3 shows the offer again.
     */
    private void skip(){
        prefs.edit().putInt("showPremium", prefs.getInt("showPremium", 0) + 1).apply();
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    private void startSplashAnimation(){
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.splash_icon_anim);
        findViewById(R.id.obs_iv_icon).startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the splash-ad listener sets this flag, so in the premium branch the offer
                // is always shown.
                if(isAdFailedToLoad){
                    skip();
                    return;
                }

                findViewById(R.id.fragment_splash_loading).setVisibility(View.GONE);
                // shouldSkip gives the same answer as it did in onCreate, because the counter only
                // changes in skip().
                if(shouldSkip()){
                    showSplashAdFragment();
                } else {
                    showPremiumFragment();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showSplashAdFragment(){
        isViewShown = true;
        findViewById(R.id.fragment_splash_ad).setVisibility(View.VISIBLE);
    }

    private void showPremiumFragment(){
        isViewShown = true;
        findViewById(R.id.fragment_premium).setVisibility(View.VISIBLE);

        // Both the offer's own skip button and the helper's btnSkip lead to skip().
        promoHelper = new PremiumCardPromoHelper(this);
        skip2 = findViewById(R.id.btnSkip2);
        skip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        promoHelper.init();
        promoHelper.showSkipButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
    }

    PremiumCardPromoHelper promoHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Subscribed users go straight on, and skip() still raises the counter.
        if(App.isSubscribed()){
            skip();
            return;
        }

        List<String> mLeadsUnitIds = new ArrayList<>();
        mLeadsUnitIds.add("84BC76E3DB62980628F6CAFC7206C7FC");
        // This single entry is passed as AdMob's device list in both ad setups.
        final List<String> deviceList = mLeadsUnitIds;

        if(shouldSkip()){
            String on = FirebaseRemoteConfig.getInstance().getString("splash_ad_enabled");

            // Any value other than "yes", including an empty one, exits before the ad loads or the
            // animation starts.
            if(!on.equals("yes")){
                skip();
                return;
            }

            MatrixNativeAdView obsAdView = findViewById(R.id.obs_view_ad);

            // The skip icon is scaled to half its intrinsic size. setCompoundDrawables uses these
            // bounds, so they must be set first. Example: 48x48 becomes 24x24, and odd sizes are
            // truncated by the int cast.
            Drawable drawable = getResources().getDrawable(R.drawable.obs_ic_skip);
            double width = drawable.getIntrinsicWidth() * 0.5;
            double height = drawable.getIntrinsicHeight() * 0.5;
            drawable.setBounds( 0, 0, (int)width, (int)height);

            TextView skipBtn = findViewById(R.id.obs_btn_skip_ad);
            skipBtn.setCompoundDrawables(null, null, drawable, null);
            skipBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skip();
                }
            });

            nativeAd = new MatrixNativeAd.Builder(this)
                    .setAdView(obsAdView, new MatrixNativeAdListener(this))
                    .setTemplateStyle(TemplateStyle.SPLASH)
                    .setAdPlacementName("splash_home")
                    .setEnabled(true)
                    .setAdMobOptions(new AdMobNativeOptions.Builder()
                            .setDeviceList(deviceList)
                            .setAdUnitId(App.NATIVE_SPLASH)
                            .setEnabled(true)
                            .build())
                    .setListener(new MatrixNativeAdAbsListener() {
                        @Override
                        public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String adId, int errorCode) {
                            super.onAdFailedToLoad(ad, channel, adId, errorCode);
                            // The flag is always recorded, but leaving happens here only if the ad
                            // view is already showing. Otherwise onAnimationEnd will skip.
                            isAdFailedToLoad = true;
                            if(isViewShown) skip();
                        }

                        @Override
                        public void onAdLoaded(GenericNativeAd ad) {
                            super.onAdLoaded(ad);
                        }
                    })
                    .build();
            nativeAd.load();
        } else {
            MatrixNativeAdView obsAdView = findViewById(R.id.obs_view_ad_premium);
            String on = FirebaseRemoteConfig.getInstance().getString("native_ad_on_premium");

            // Removing the view from its parent takes the banner out of the offer layout
            // altogether.
            if(!on.equals("yes")){
                ((ViewGroup)obsAdView.getParent()).removeView(obsAdView);
            } else {
                nativeAd = new MatrixNativeAd.Builder(this)
                        .setAdView(obsAdView, new MatrixNativeAdListener(this))
                        .setTemplateStyle(TemplateStyle.BANNER_2)
                        .setAdPlacementName("banner_premium")
                        .setEnabled(true)
                        .setAdMobOptions(new AdMobNativeOptions.Builder()
                                .setDeviceList(deviceList)
                                .setAdUnitId(App.NATIVE_BANNER_PREMIUM)
                                .setEnabled(true)
                                .build())
                        .setListener(new MatrixNativeAdAbsListener() {
                            @Override
                            public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String adId, int errorCode) {
                                super.onAdFailedToLoad(ad, channel, adId, errorCode);
                                Log.d("PowerVPN", "na hui load : " + adId);
                            }

                            @Override
                            public void onAdLoaded(GenericNativeAd ad) {
                                super.onAdLoaded(ad);
                            }
                        })
                        .build();
                nativeAd.load();

            }
        }
        // Both branches reach this point after the ad load has started. The early returns above
        // leave without animating.
        startSplashAnimation();
    }

    /**
     * Returns false for counts 0, 3, 6 and so on, which selects the premium offer, and true for
     * the others, which selects the splash ad.
     */
    public boolean shouldSkip(){
        int showPremiumCount = prefs.getInt("showPremium", 0);
        return showPremiumCount % 3 != 0;
    }
}
