/*
 * Shows a confirmation dialog for disconnecting the VPN that also hosts a native ad from the
 * com.calrevel ad library. The constructor inflates the layout, looks up the button and ad views,
 * builds the AlertDialog, and starts an ad load right away. When the ad loads, its views are
 * handed to the ad container and mapped; when all channels fail, the ad views are hidden. Every
 * dismissal reloads the ad for the next showing, and clicking either the ad or the disconnect
 * button dismisses the dialog.
 */
package com.valtavo.playvpn.nativeads;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calrevel.Channel;
import com.calrevel.MatrixAd;
import com.calrevel.channel.admob.AdMobNativeOptions;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdAbsListener;
import com.calrevel.nativead.MatrixNativeAdMediaView;
import com.calrevel.nativead.MatrixNativeAdView;
import com.valtavo.playvpn.App;
import com.valtavo.playvpn.MainActivity;
import com.valtavo.playvpn.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DisconnectVPNDialog {
    public AlertDialog dialog;
    public MatrixNativeAd nativeAd;
    /**
     * The weak reference keeps this dialog from holding the activity alive. Each use calls get(),
     * which returns null once the activity has been collected.
     */
    private WeakReference<MainActivity> activityRef;


    /**
     * These view fields are looked up once in the constructor and used later by the ad callbacks
     * and hideAdViews().
     */
    TextView btnDisconnect;
    TextView ivAds;
    ConstraintLayout layoutAd;
    FrameLayout layoutAdChoice;
    MatrixNativeAdView layoutAdContainer;
    FrameLayout layoutNativeAdIcon;

    TextView nativeAdBody;
    TextView nativeAdCtaBtn;
    MatrixNativeAdMediaView nativeAdMediaView;
    TextView nativeAdTitle;

    public DisconnectVPNDialog(MainActivity activity) {
        activityRef = new WeakReference<>(activity);


        // The view is inflated without a parent because the dialog builder supplies the container.
        View view = View.inflate(activityRef.get(), R.layout.disconnect_vpn_dialog, null);
        btnDisconnect = view.findViewById(R.id.btn_disconnect);
        btnDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disconnect();
            }
        });

        ivAds = view.findViewById(R.id.iv_ads);
        layoutAd = view.findViewById(R.id.layout_ad);
        layoutAdChoice = view.findViewById(R.id.layout_ad_choice);
        layoutAdContainer = view.findViewById(R.id.layout_ad_container);
        layoutNativeAdIcon = view.findViewById(R.id.layout_native_ad_icon);
        nativeAdBody = view.findViewById(R.id.native_ad_body);
        nativeAdCtaBtn = view.findViewById(R.id.native_ad_cta_btn);
        nativeAdMediaView = view.findViewById(R.id.native_ad_media_view);
        nativeAdTitle = view.findViewById(R.id.native_ad_title);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityRef.get(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setView(view);

        dialog = alertDialogBuilder.create();
        // Dismissing the dialog by any route, whether a button, an ad click or back, triggers an
        // ad reload.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                onDialogDismissed(dialogInterface);
            }
        });

        // Loading in the constructor gives the ad time to arrive before showDialog is first
        // called.
        loadNativeAd();

    }

    private void loadNativeAd() {
        List<String> devices = new ArrayList<>();
        // A one-entry device list that is passed to the AdMob options builder.
        devices.add("84BC76E3DB62980628F6CAFC7206C7FC");

        // Uses the "dialog_disconnect" placement and the App.DISCONNECT_NATIVE ad unit; results
        // arrive through the listener below.
        nativeAd = ((MatrixNativeAd.Builder) new MatrixNativeAd.Builder(activityRef.get())
                .setEnabled(true)
                .setAdPlacementName("dialog_disconnect")
                .setAdMobOptions(new AdMobNativeOptions.Builder()
                        .setDeviceList(devices)
                        .setAdUnitId(App.DISCONNECT_NATIVE)
                        .setEnabled(true)
                        .build()))
                .setListener(new MatrixNativeAdAbsListener() {

                    @Override
                    public void onAdClicked(GenericNativeAd ad) {
                        super.onAdClicked(ad);
                        try {
                            // The dismissal also fires onDialogDismissed, which reloads the ad.
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String adUnitId, int errorCode) {
                        super.onAdFailedToLoad(ad, channel, adUnitId, errorCode);

                        // Only the all-channels failure code hides the views; any other failure
                        // code leaves them as they are.
                        if (errorCode == MatrixAd.ERROR_CODE_ALL_FAIL) {
                            hideAdViews();
                        }
                    }

                    @Override
                    public void onAdLoaded(GenericNativeAd ad) {
                        super.onAdLoaded(ad);

                        // Every view is registered with the container before mapView so the
                        // library knows where to place each ad field. Images go through
                        // MatrixNativeAdListener.
                        layoutAdContainer.setLayoutAd(layoutAd);
                        layoutAdContainer.setLayoutAdIcon(layoutNativeAdIcon);
                        layoutAdContainer.setAdTitle(nativeAdTitle);
                        layoutAdContainer.setAdBody(nativeAdBody);
                        layoutAdContainer.setAdCallToAction(nativeAdCtaBtn);
                        layoutAdContainer.setMediaView(nativeAdMediaView);
                        layoutAdContainer.setLayoutAdChoice(layoutAdChoice);

                        layoutAdContainer.setAdViewListener(new MatrixNativeAdListener(activityRef.get()));

                        nativeAd.mapView(ad, layoutAdContainer);
                    }
                })
                .build();

        nativeAd.load();
    }

    /**
     * The activity disconnects before the dialog is dismissed. If the activity has been collected,
     * the null dereference is caught and the dialog stays open.
     */
    public void disconnect() {
        try {
            MainActivity activity = activityRef.get();
            activity.disconnectManually();

            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The existing ad object is reused through reload; a new one is built only when nativeAd is
     * null.
     */
    public void onDialogDismissed(DialogInterface dialogInterface) {
        if (nativeAd != null)
            nativeAd.reload();
        else
            loadNativeAd();
    }

    /**
     * Hides the individual ad parts and the ad label, but leaves layoutAd and the container
     * visible.
     */
    public void hideAdViews() {
        layoutAdChoice.setVisibility(View.GONE);
        nativeAdMediaView.setVisibility(View.GONE);
        layoutNativeAdIcon.setVisibility(View.GONE);
        nativeAdTitle.setVisibility(View.GONE);
        nativeAdBody.setVisibility(View.GONE);
        nativeAdCtaBtn.setVisibility(View.GONE);
        ivAds.setVisibility(View.GONE);
    }

    /**
     * Showing is skipped while the activity is finishing or the dialog is already up, and any
     * exception from a collected activity is swallowed.
     */
    public void showDialog() {
        try {
            if (activityRef.get().isFinishing() || dialog.isShowing())
                return;

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
