/*
 * Drives one VPN protocol screen: it loads servers and countries through NetworkUtils2, lets the
 * user pick a country from a bottom sheet, and asks the hosting activity, through
 * ConnectionInterface, to start the VPN with the chosen server's config. Views are bound in
 * onCreateView and listeners are wired in onActivityCreated, so both must run before any click is
 * handled. When loading finishes, the server list and isCountriesLoaded are set together on the UI
 * thread, and the connect and region-selector paths do nothing useful until then. The chosen
 * country code is saved in default shared preferences under "vpngateregion" and is used again once
 * servers arrive.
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
import com.valtavo.playvpn.vpngate.Country;
import com.valtavo.playvpn.vpngate.NetworkUtils2;
import com.valtavo.playvpn.vpngate.Server;

import de.blinkt.openvpn.activities.DisconnectVPN;

import java.util.List;

public class EasyFragment extends VPNFragment {

    ScrollView scrollView;
    TextView txt;
    List<Server> servers;
    /**
     * Becomes true only after the load callback has stored the lists; the connect and
     * region-selector handlers check it first.
     */
    public boolean isCountriesLoaded;
    CircleButton button;
    NetworkUtils2 networkUtils;
    ImageView regionSpinnerImage;
    TextView regionText;
    LinearLayout regionSelector;
    /**
     * One sheet instance is reused for every opening; isAddedAlready keeps it from being shown
     * twice.
     */
    CountrySelectBottomSheet bottomSheetFragment = new CountrySelectBottomSheet();
    private VPNGateRegionAdapter regionAdapter;
    /**
     * Stays null until a country is picked in the sheet; restoring the saved region after loading
     * updates only the label, not this field.
     */
    Server selectedServer;
    /**
     * Set before show() and cleared on item click or dismissal, because isAdded() does not turn
     * true until the fragment transaction runs.
     */
    boolean isAddedAlready = false;
    private ConnectionInterface mListener;

    PremiumCardPromoHelper promoHelper;

    public EasyFragment() {
    }

    @Override
    public String getProtocolName() {
        return "easyvpn";
    }

    /**
     * Checks run in order: lists loaded, then a server chosen, then the fragment still attached.
     * Only then is the server's config text passed to the listener with a display name. Any
     * exception from startVPN is logged and shown as a toast instead of crashing.
     */
    private void onClickConnect() {
        if (!isCountriesLoaded) {
            Toast.makeText(getActivity(), "Servers are not yet loaded. Please wait for them to be loading and try again", Toast.LENGTH_LONG).show();
            return;
        }
        if (selectedServer == null) {
            Toast.makeText(getActivity(), "Select a server to connect", Toast.LENGTH_LONG).show();
            return;
        }
        if (getActivity() != null) {
            try {
                mListener.startVPN(selectedServer.ovpnConfigData, "DeltaVPN 2");
            } catch (Exception e) {
                Log.e("PowerVPN", "error", e);
                Toast.makeText(getActivity(), "Unable to connect. Please try again", Toast.LENGTH_LONG).show();
            }
        }


    }


    /**
     * Linear scan that returns the first server whose countryShort equals the code exactly, case
     * included, or null if none does (e.g. "XX" with no entry). It needs servers to be non-null,
     * which holds once loading has finished.
     */
    private Server selectServerInCountry(String code) {
        for (int i = 0; i < servers.size(); i++) {
            Server server = servers.get(i);
            if (server.countryShort.equals(code)) {
                return server;
            }

        }
        return null;
    }

    protected int getViewStubLayoutResource() {
        return R.layout.fragment_easy;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the gate VPN is already up, a tap opens the DisconnectVPN screen; otherwise it
        // tries to connect.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener.isGateConnected()) {
                    startActivity(new Intent(getActivity(), DisconnectVPN.class));
                } else {
                    onClickConnect();
                }
            }
        });
        networkUtils = new NetworkUtils2();
        regionText.setText("Loading...");
        // Each branch reposts its work with runOnUiThread because it touches views, and checks
        // getActivity() first because the fragment may already be detached.
        networkUtils.setOnServerLoadedCallback(new NetworkUtils2.onServersLoadedCallback() {
            @Override
            public void onServersLoaded(final List<Server> servers, final List<Country> countries) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EasyFragment.this.servers = servers;
                        isCountriesLoaded = true;
                        regionAdapter.setServers(countries);
                        regionText.setText("Select Country");
                        try {
                            // Restores the label for the last saved country. If the lookup returns
                            // null, the label stays "Select Country".
                            Country country = regionAdapter.getCountryWithCode(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("vpngateregion", null));
                            if (country != null) {
                                setSelectedRegion(country);
                            }
                        } catch (Exception err) {
                            Log.e("PowerVPN", "err", err);
                        }
                    }
                });
            }

            @Override
            public void onServerLoadFailure() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Failed to load countries in protocol 2", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }

            }
        });
        networkUtils.load();
        // This adapter backs the sheet's list; the item-click handler looks rows up in it by
        // position.
        regionAdapter = new VPNGateRegionAdapter(getActivity());
        bottomSheetFragment.setAdapter(regionAdapter);
        bottomSheetFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Country item = regionAdapter.getItem(position);
                // An item with code "none" changes no selection, but the sheet is still dismissed
                // below.
                if (!item.getCode().equals("none")) {
                    selectedServer = selectServerInCountry(item.getCode());
                    // Picking the country that is already saved only selects its server, so
                    // onRegionReset fires only on a real change.
                    if (!item.getCode().equals(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("vpngateregion", ""))) {
                        setSelectedRegion(item);
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("vpngateregion", item.getCode()).apply();
                        mListener.onRegionReset();
                    }

                }
                // dismissAllowingStateLoss avoids the exception dismiss() throws after state is
                // saved; the flag is cleared so the sheet can open again.
                bottomSheetFragment.dismissAllowingStateLoss();
                isAddedAlready = false;
            }
        });
        regionSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCountriesLoaded) {
                    Toast.makeText(getActivity(), "Countries are still loading please wait & try again.", Toast.LENGTH_LONG).show();
                } else {
                    showBottomSheetDialog();
                }

            }
        });
    }

    /**
     * Shows the country's flag, with a placeholder while it loads, and its name in the selector
     * row; a null country is ignored.
     */
    private void setSelectedRegion(Country regionToSet) {
        if (regionToSet != null) {
            Glide.with(getActivity()).load(regionToSet.getFlagURL()).placeholder(R.drawable.any_server_icon).into(regionSpinnerImage);
            regionText.setText(regionToSet.getName());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ConnectionInterface; any other host fails at attach
        // time.
        if (context instanceof ConnectionInterface) {
            mListener = (ConnectionInterface) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and caches the views used later by the listeners and the state
        // setters. The cast for the promo helper requires the host to be an InAppBillingActivity.
        View layout = inflater.inflate(getViewStubLayoutResource(), container, false);
        button = (CircleButton) layout.findViewById(R.id.cir);
        regionSelector = layout.findViewById(R.id.regionSelector);
        scrollView = (ScrollView) layout.findViewById(R.id.fragment_touch);
        txt = (TextView) layout.findViewById(R.id.tap);
        regionSpinnerImage = layout.findViewById(R.id.regionSpinnerRowImage);
        regionText = layout.findViewById(R.id.regionSpinnerRowText);
        promoHelper = new PremiumCardPromoHelper((InAppBillingActivity) getActivity());
        promoHelper.init(layout);
        return layout;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // mListener is valid only between onAttach and onDetach.
        mListener = null;
    }

    public void showBottomSheetDialog() {
        if (getActivity() != null) {
            // Does not show the sheet while the activity is finishing, while the sheet is
            // attached, or while a show is already pending.
            if (!getActivity().isFinishing() && !bottomSheetFragment.isAdded() && !isAddedAlready) {
                isAddedAlready = true;
                bottomSheetFragment.show(getActivity().getSupportFragmentManager(), bottomSheetFragment.getTag());
                // Closing the sheet without picking anything resets the flag, so the next tap can
                // open it again.
                bottomSheetFragment.setCancelListener(new CancelListenerBottomSheetFragment.onListDismissed() {
                    @Override
                    public void onDismissed() {
                        isAddedAlready = false;
                    }
                });
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the button in line with a connection that is already running when the screen
        // comes back; the disconnected look is not reapplied here.
        if (mListener.isGateConnected()) {
            setConnected();
        }
    }

    @Override
    public void setConnected() {
        button.setColor(Color.parseColor("#d81b60"));
        txt.setText(getString(R.string.connected));
        button.setImageResource(R.drawable.ic_done_white_48dp);
    }

    @Override
    public void setDisconnected() {
        button.setColor(Color.parseColor("#9C27B0"));
        txt.setText(getString(R.string.disconnected));
        button.setImageResource(R.drawable.ic_power_settings_new_white_48dp);
    }

}
