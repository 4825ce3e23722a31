/*
 * Runs the VPN Gate protocol screen. A country list is fetched from NetworkUtils, and connecting
 * picks a random server of the chosen country. onActivityCreated wires the connect button, starts
 * the load and sets up the country bottom sheet. When the load succeeds, the list moves to the UI
 * thread, fills the adapter and restores the saved "vpngateregion" country. A connect loads the
 * server's config first and then gives it to the host's startVPN. Picking a new country saves its
 * code and calls onRegionReset. The host is the ConnectionInterface taken in onAttach, and
 * isGateConnected decides whether a tap connects or disconnects.
 */
package com.valtavo.playvpn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valtavo.playvpn.vpngate.Country;
import com.valtavo.playvpn.vpngate.NetworkUtils;
import com.valtavo.playvpn.vpngate.Server;

import de.blinkt.openvpn.activities.DisconnectVPN;

import java.util.List;
import java.util.Random;

public class VPNGateFragment extends VPNFragment {

    CircleButton button;
    TextView txt;
    ScrollView scrollView;
    LinearLayout regionSelector;
    private ConnectionInterface mListener;
    ImageView regionSpinnerImage;
    TextView regionText;
    PremiumCardPromoHelper promoHelper;
    NetworkUtils networkUtils;
    /**
     * Stays null until a saved country is restored or the user picks one; onClickConnect refuses
     * to connect while it is null.
     */
    Country selectedCountry;
    /**
     * Set only on the UI thread after a successful load; it decides whether the region selector
     * opens the sheet.
     */
    public boolean isCountriesLoaded;

    /**
     * One sheet instance is reused for every showing, together with the isAddedAlready guard
     * below.
     */
    CountrySelectBottomSheet bottomSheetFragment = new CountrySelectBottomSheet();
    private VPNGateRegionAdapter regionAdapter;
    boolean isAddedAlready = false;

    public VPNGateFragment() {

    }

    /**
     * Protected, so a subclass can inflate a different layout in onCreateView.
     */
    protected int getViewStubLayoutResource() {
        return R.layout.fragment_server_vpngate;
    }

    private void onClickConnect(){
        if(selectedCountry==null){
            Toast.makeText(getActivity(), R.string.countries_not_loaded_err,Toast.LENGTH_LONG).show();
        }else {
            List<Server> serverList = selectedCountry.getServers();
            // Picks a uniform index in [0, size), so 3 servers give 0, 1 or 2. The country must
            // have at least one server, because nextInt(0) throws.
            int index = new Random().nextInt(serverList.size());
            final Server randomServer = serverList.get(index);
            // The server config loads before connecting; each callback first checks that the
            // fragment is still attached.
            randomServer.loadServerConfig(new Server.onServerConfigLoaded() {
                @Override
                public void onFailed() {
                    if(getActivity()!=null)
                    Toast.makeText(getActivity(), R.string.unable_to_connect_try_diffrent,Toast.LENGTH_LONG)
                            .show();
                }

                @Override
                public void onLoaded() {
                    if(getActivity()!=null){
                        try {
                            // Hands the loaded config to the host under the profile name "DeltaVPN
                            // 2"; any exception is logged and shown as a toast.
                            mListener.startVPN(randomServer.ovpnConfigData,"DeltaVPN 2");
                        }catch (Exception e){
                            Log.e("PowerVPN","error",e);
                            Toast.makeText(getActivity(), R.string.unable_to_connect,Toast.LENGTH_LONG)
                                    .show();
                        }

                    }
                }
            });
        }

    }


    private void setSelectedRegion(Country country){
        if(country!=null) {
            // Glide shows the placeholder icon until the flag image arrives.
            Glide.with(getActivity())
                    .load(country.getFlagURL())
                    .placeholder(R.drawable.any_server_icon).into(regionSpinnerImage);
            regionText.setText(country.getName());
        }
    }

    @Override
    public String getProtocolName() {
        return "vpngate";
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The host's connection state decides whether a tap disconnects or connects.
                if(mListener.isGateConnected()){
                    // Only the exact remote value "yes" uses the host's disconnect dialog, which
                    // also requires the host to be a MainActivity.
                    if( FirebaseRemoteConfig.getInstance().getString("ad_on_disconnect").equals("yes")){
                        ((MainActivity)getActivity()).showDisconnectDialog();
                    }else {
                        startActivity(new Intent(getActivity(), DisconnectVPN.class));
                    }
                }else{
                    onClickConnect();
                    
                }

            }
        });


        // The callback is registered before load() starts, so no result can be missed.
        networkUtils = new NetworkUtils();
        regionText.setText(R.string.loading_dot_dot);
        networkUtils.setOnServerLoadedCallback(new NetworkUtils.onServersLoadedCallback() {
            @Override
            public void onServersLoaded(List<Country> countries) {
                // Results are dropped if the fragment is no longer attached by the time they
                // arrive.
                if(VPNGateFragment.this.getActivity()==null){
                    return;
                }

                // Moves the work to the UI thread, because the adapter and views below are changed
                // there.
                VPNGateFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isCountriesLoaded =true;
                        regionAdapter.setServers(countries);
                        // The label changes from "loading" to a select prompt, and a restored
                        // saved country then replaces it.
                        regionText.setText(R.string.country_select);
                        try {
                            String countryChoosen = PreferenceManager
                                    .getDefaultSharedPreferences(getActivity())
                                    .getString("vpngateregion",null);
                            // If the lookup gives null, the prompt stays and selectedCountry stays
                            // null, so connecting shows the "not loaded" toast.
                            Country country = regionAdapter.getCountryWithCode(countryChoosen);
                            if(country!=null){
                                selectedCountry = country;
                                setSelectedRegion(country);
                            }
                        }catch (Exception e){
                            Log.e("PowerVPN","err",e);
                        }
                    }
                });

            }

            @Override
            public void onServerLoadFailure() {
                // After a failure isCountriesLoaded stays false, so the selector keeps showing the
                // same "not loaded" error.
                if(getActivity()==null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity()!=null)
                            Toast.makeText(getActivity(),R.string.failed_to_load_countries_proto2,Toast.LENGTH_LONG).show();
                    }
                });


            }
        });

        // Starts the fetch; its results come back through the callback set above.
        networkUtils.load();

        regionAdapter = new VPNGateRegionAdapter(getActivity());

        bottomSheetFragment.setAdapter(regionAdapter);
        bottomSheetFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Country country = regionAdapter.getItem(i);
                // Skips the "none" row and a re-pick of the already saved code, so onRegionReset
                // fires only on a real change.
                if(!country.getCode().equals("none") && !country.getCode().equals(PreferenceManager.getDefaultSharedPreferences(getActivity())
                        .getString("vpngateregion",""))) {
                    setSelectedRegion(country);
                    selectedCountry = country;
                    // The code is saved before the host is told, so the host can read the new
                    // value.
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("vpngateregion",country.getCode()).apply();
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
                if(isCountriesLoaded)
                    showBottomSheetDialog();
                else
                    Toast.makeText(getActivity(), R.string.countries_not_loaded_err,Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot serve as the connection callback.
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

        View rootView = inflater.inflate(getViewStubLayoutResource(), container, false);
        button = (CircleButton) rootView.findViewById(R.id.cir);
        regionSelector =  rootView.findViewById(R.id.regionSelector);
        scrollView = (ScrollView) rootView.findViewById(R.id.fragment_touch);
        txt = (TextView) rootView.findViewById(R.id.tap);

        regionSpinnerImage = rootView.findViewById(R.id.regionSpinnerRowImage);
        regionText = rootView.findViewById(R.id.regionSpinnerRowText);

        // This cast requires the host to be an InAppBillingActivity.
        promoHelper = new PremiumCardPromoHelper((InAppBillingActivity)getActivity());
        promoHelper.init(rootView);
        return rootView;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from keeping the detached activity; onResume
        // and the click listeners use it without a null check.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the connected look when the view comes back; a disconnected state is left to
        // setDisconnected callers.
        if(mListener.isGateConnected()){
            setConnected();
        }
    }

    @Override
    public void setConnected(){
        // The connected state uses a pink button, a check icon and the "connected" string.
        button.setColor(Color.parseColor("#d81b60"));
        txt.setText(getString(R.string.connected));
        button.setImageResource(R.drawable.ic_done_white_48dp);
    }

    @Override
    public void setDisconnected(){
        // The disconnected state uses a purple button, a power icon and the "disconnected" string.
        button.setColor(Color.parseColor("#9C27B0"));
        txt.setText(getString(R.string.disconnected));
        button.setImageResource(R.drawable.ic_power_settings_new_white_48dp);
    }


    public void showBottomSheetDialog(){
        // Does nothing while detached or while the activity finishes, when showing a dialog
        // fragment can fail.
        if(getActivity() == null || getActivity().isFinishing() ) return;
        // Both checks are needed to stop double taps from adding the same sheet twice before the
        // transaction commits.
        if (!bottomSheetFragment.isAdded() && !isAddedAlready) {
            isAddedAlready = true;
            bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
            // Clears the guard when the user dismisses the sheet without picking a country.
            bottomSheetFragment.setCancelListener(new CancelListenerBottomSheetFragment.onListDismissed() {
                @Override
                public void onDismissed() {
                    isAddedAlready = false;
                }
            });
        }
    }
}
