/*
 * Runs the "touch" protocol screen: a connect button, a region picker in a bottom sheet, an ad for
 * users without a subscription, and a box asking the user to rate the app. onAttach takes the host
 * activity as the ConnectionInterface. onCreateView binds the views, and onActivityCreated then
 * wires their listeners, so these two must run in that order. The region adapter reports when its
 * list is ready, and the saved "ovpnregion" code is then shown. Picking a region saves its code
 * and tells the host through onRegionReset. The connect button either starts a connection through
 * the host or starts a disconnect, based on the host's state.
 */
package com.valtavo.playvpn;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import com.androidsx.rateme.RateMeDialogTimer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import de.blinkt.openvpn.activities.DisconnectVPN;

public class TouchFragment extends VPNFragment {

    SharedPreferences prefs;
    CircleButton button;
    TextView txt;
    ScrollView scrollView;
    LinearLayout regionSelector;
    public boolean spinnerEnabled = false;
    /**
     * Set in onAttach and cleared in onDetach; the click listeners and onResume call it without a
     * null check.
     */
    private ConnectionInterface mListener;
    private AdView mrecAdView;
    ImageView regionSpinnerImage;
    TextView regionText;
    LinearLayout rateBoxContain;
    Button rateNowBtn;
    PremiumCardPromoHelper promoHelper;
    private OvpnRegionAdapter ovpnRegionAdapter;
    /**
     * One sheet instance is reused for every showing, so its adapter and item listener are set
     * only once, in onActivityCreated.
     */
    CountrySelectBottomSheet bottomSheetFragment = new CountrySelectBottomSheet();
    /**
     * Set when show() is called and cleared on item click or on dismissal; this covers the gap
     * before isAdded() turns true, because a fragment transaction commits later.
     */
    boolean isAddedAlready = false;
    /**
     * Stays false until the adapter's onLoaded callback runs; until then the region selector only
     * shows a "still loading" toast.
     */
    boolean isCountryLoaded = false;
    /**
     * rateApp tries this store scheme first and uses the web address below only when no app
     * handles it.
     */
    private static final String MARKET_CONSTANT = "market://details?id=";
    private static final String GOOGLE_PLAY_CONSTANT = "http://play.google.com/store/apps/details?id=";

    public TouchFragment() {
    }

    /**
     * Sets both "rated" flags that onConnectShowRateBox checks, so the box is not offered again.
     * It needs prefs, which is assigned in onActivityCreated.
     */
    private void onClickRateBtn(){
        RateMeDialogTimer.setOptOut(getActivity(), true);
        prefs.edit().putBoolean("ratedApp", true).apply();
        rateApp();
    }

    private void onConnectShowRateBox(){
        // Shows the box only while attached and only if neither the local "ratedApp" flag nor
        // RateMeDialogTimer records a rating.
        if(getActivity()!=null && !prefs.getBoolean("ratedApp",false) && !RateMeDialogTimer.wasRated(getActivity())){
            rateBoxContain.setVisibility(View.VISIBLE);
            rateNowBtn.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.rate_box));
        }

    }

    private void rateApp() {
        Context context = getActivity();
        String packageName = context.getPackageName();
        try {
            // Appends this app's package name to the store address; when no activity handles the
            // store scheme, startActivity throws ActivityNotFoundException.
            startActivity( new Intent(Intent.ACTION_VIEW,Uri.parse(MARKET_CONSTANT+packageName)));
        } catch (ActivityNotFoundException anfe) {
            // If no activity handles this web address either, the exception is not caught here.
            startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_CONSTANT+packageName)));
        }
    }


    private void setSelectedRegion(OvpnRegionAdapter.VPNRegion vpnRegion){
        // A null region is ignored, so the flag and name already on screen stay as they are.
        if(vpnRegion!=null) {
            regionSpinnerImage.setImageResource(vpnRegion.flagResourceId);
            regionText.setText(vpnRegion.name);
        }
    }

    @Override
    public String getProtocolName() {
        // Identifies this screen's protocol to code that holds it as a VPNFragment.
        return "touch";
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       // Assigned here and not in onCreateView, so the rate helpers work only after this method
       // has run.
       prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The host's connection state decides whether a tap disconnects or connects.
                if(mListener.isTouchConnected()){
                    // Only the exact remote value "yes" uses the host's disconnect dialog; any
                    // other value opens DisconnectVPN directly.
                    if( FirebaseRemoteConfig.getInstance().getString("ad_on_disconnect").equals("yes")){
                        ((MainActivity)getActivity()).showDisconnectDialog();
                    }else {
                        startActivity(new Intent(getActivity(), DisconnectVPN.class));
                    }
                }else{
                    mListener.onTouchConnectBtnClick();
                }

            }
        });

        rateNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRateBtn();
            }
        });

        // The adapter calls onLoaded once its region list is ready; only then can a saved code be
        // looked up.
        ovpnRegionAdapter = new OvpnRegionAdapter(getActivity(), new OvpnRegionAdapter.onLoaded() {
            @Override
            public void onLoaded() {
                isCountryLoaded=true;
                try {
                    // A null code means nothing is saved yet; any exception from the lookup is
                    // swallowed and leaves the default label.
                    OvpnRegionAdapter.VPNRegion vpnRegion =ovpnRegionAdapter.getRegion(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("ovpnregion",null));
                    setSelectedRegion(vpnRegion);
                }catch (Exception e){

                }

            }
        });

        // Subscribers get no ad request. For everyone else the ad view becomes visible only after
        // an ad actually loads.
        if(!App.isSubscribed()) {
            mrecAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mrecAdView.setVisibility(View.VISIBLE);
                }
            });
            mrecAdView.loadAd(new AdRequest.Builder().build());
        }else{
            mrecAdView.setVisibility(View.GONE);
        }
     
        // The sheet lists the same adapter that the saved-region lookup uses, so positions and
        // codes match.
        bottomSheetFragment.setAdapter(ovpnRegionAdapter);
        bottomSheetFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OvpnRegionAdapter.VPNRegion vpnRegion = ovpnRegionAdapter.getItem(i);
                // The "none" row is neither saved nor applied, but the sheet is still dismissed
                // below.
                if(!vpnRegion.code.equals("none")) {
                    setSelectedRegion(vpnRegion);
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("ovpnregion",vpnRegion.code).apply();
                    // The code is saved before the host is told, so the host can read the new
                    // value.
                    mListener.onRegionReset();
                }
                bottomSheetFragment.dismissAllowingStateLoss();
                // Cleared here because dismissing from code may not reach the cancel listener set
                // in showBottomSheetDialog.
                isAddedAlready =false;
            }
        });
        regionSelector.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(isCountryLoaded)
                    showBottomSheetDialog();
                else
                    Toast.makeText(getActivity(),R.string.countries_still_loading,Toast.LENGTH_LONG)
                            .show();
            }
        });

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot serve as the connection callback, instead of
        // failing on the first click.
        if (context instanceof ConnectionInterface) {
            mListener = (ConnectionInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every view found here is stored in a field, because onActivityCreated and the state
        // methods use them later.
        View rootView = inflater.inflate(R.layout.fragment_server_one, container, false);
        button = (CircleButton) rootView.findViewById(R.id.cir);
        mrecAdView = (AdView) rootView.findViewById(R.id.mrec);
        regionSelector =  rootView.findViewById(R.id.regionSelector);
        scrollView = (ScrollView) rootView.findViewById(R.id.fragment_touch);
        txt = (TextView) rootView.findViewById(R.id.tap);
        rateBoxContain = rootView.findViewById(R.id.rate_now_container);
        rateNowBtn = rootView.findViewById(R.id.rateNowBtn);
        // The rate text and the rate button lead to the same action.
        rootView.findViewById(R.id.textRateNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRateBtn();
            }
        });
        // This cast requires the host to be an InAppBillingActivity.
        promoHelper = new PremiumCardPromoHelper((InAppBillingActivity)getActivity());
        promoHelper.init(rootView);
        regionSpinnerImage = rootView.findViewById(R.id.regionSpinnerRowImage);
        regionText = rootView.findViewById(R.id.regionSpinnerRowText);
        return rootView;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from keeping the detached activity.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the connected look when the view comes back. Nothing here resets it to
        // disconnected, so that is left to setDisconnected callers.
        if(mListener.isTouchConnected()){
            setConnected();
        }
    }

    public void setConnected(){
        button.setColor(Color.parseColor("#CC0000"));
        txt.setText("Connected");
        button.setImageResource(R.drawable.ic_done_white_48dp);
        // Each time the connected look is applied, the rate box may be shown as well.
        onConnectShowRateBox();
    }

    public void setDisconnected(){
        button.setColor(Color.parseColor("#178dcd"));
        txt.setText("Tap To Connect");
        button.setImageResource(R.drawable.buttondelta);
    }


    public void showBottomSheetDialog(){
        // Does nothing while detached or while the activity finishes, when showing a dialog
        // fragment can fail.
        if(getActivity() == null || getActivity().isFinishing() ) return;
        // Both checks are needed to stop double taps from adding the same sheet twice.
        if (!bottomSheetFragment.isAdded() && !isAddedAlready) {
            isAddedAlready =true;
            bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
            // Clears the guard when the user dismisses the sheet without picking a region.
            bottomSheetFragment.setCancelListener(new CancelListenerBottomSheetFragment.onListDismissed() {
                @Override
                public void onDismissed() {

                    isAddedAlready=false;
                }
            });
        }
    }

}
