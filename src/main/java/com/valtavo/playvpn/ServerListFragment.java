/*
 * Shows the servers of one protocol as a flat list and passes the tapped entry to the host
 * activity as a ServerLocation. newInstance stores the protocol in the fragment arguments,
 * onCreate reads it back, and onCreateView picks the adapter, description text and item click
 * handler for the touch, master or speed protocol. Each adapter receives this fragment as its
 * onServerListLoaded callback, so onLoaded or onFailed turn off the swipe-refresh spinner that
 * onCreateView and onRefresh turn on. The host activity must implement onServerSelectedListener,
 * or onAttach throws.
 */
package com.valtavo.playvpn;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.valtavo.playvpn.vpnmaster.VPNMasterRegionAdapter;
import com.valtavo.playvpn.vpnmaster.VPNMasterServer;
import com.valtavo.playvpn.vpnspeed.ServerListAdapterItem;
import com.valtavo.playvpn.vpnspeed.VPNSpeedRegionAdapter;

public class ServerListFragment extends Fragment implements onServerListLoaded, SwipeRefreshLayout.OnRefreshListener {
    // the fragment initialization parameter
    private static final String ARG_PARAM1 = "protocol";

    /**
     * Read from the arguments in onCreate and left at 0 if none were set.
     */
    private int protocol;
    /**
     * Holds whichever of the three adapters onCreateView chose, so onRefresh can clear and reload
     * it without knowing which one it is.
     */
    VPNServerListRegionAdapter adapter;
    ListView listView;
    TextView description;
    SwipeRefreshLayout refreshLayout;
    /**
     * Present only between onAttach and onDetach, so every item click handler checks it for null
     * first.
     */
    onServerSelectedListener serverSelectedListener;

    /**
     * Empties the list and turns the spinner on before reloading; the adapter's onLoaded or
     * onFailed callback turns it off again.
     */
    @Override
    public void onRefresh() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        adapter.reload();
    }

    /**
     * The system recreates fragments through this empty constructor, so the protocol must be
     * passed through newInstance.
     */
    public ServerListFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param protocol Parameter 1.
     * @return A new instance of ServerListFragment.
     */
    public static ServerListFragment newInstance(int protocol) {
        ServerListFragment fragment = new ServerListFragment();
        Bundle args = new Bundle();
        // The arguments bundle is kept when the fragment is recreated, so the protocol is not
        // lost.
        args.putInt(ARG_PARAM1, protocol);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            protocol = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public void onLoaded() {
        // Does nothing once the fragment is detached or the activity is finishing; otherwise the
        // view update is posted to the UI thread whatever thread reported the result.
        if (getActivity() != null && !getActivity().isFinishing()) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onFailed() {
        // Uses the same guard as onLoaded; the toast includes the protocol number so the user can
        // tell which list failed.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "Protocol " + protocol + " Server Loading Failed. Please ensure you are connected to internet", Toast.LENGTH_LONG).show();
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement onServerSelectedListener makes this cast throw
        // ClassCastException.
        serverSelectedListener = (onServerSelectedListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        serverSelectedListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_list, container, false);


        listView = view.findViewById(R.id.listview);
        description = view.findViewById(R.id.txt_server_description);
        refreshLayout = view.findViewById(R.id.swipe_container);

        // The spinner is on from the start and is turned off only by onLoaded or onFailed.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this);

        // The touch protocol has no description text, so both the text and its divider are hidden.
        if (protocol == ServerLocationManager.PROTOCOL_TOUCH) {
            final OvpnRegionAdapter openVPNadapter = new OvpnRegionAdapter(getContext(), this);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Touch entries carry no JSON extras; the name is resolved with the current
                    // context and the region supplies its own image URL.
                    OvpnRegionAdapter.VPNRegion item = openVPNadapter.getItem(i);

                    if (serverSelectedListener != null) {
                        ServerLocationManager.ServerLocation location = new ServerLocationManager.ServerLocation()
                                .withLocationName(item.getName(getContext()))
                                .withProtocol(protocol)
                                .withCountryCode(item.code)
                                .withServerImgURL(item.getImgURL());
                        serverSelectedListener.onServerSelected(location);
                    }
                }
            });
            adapter = openVPNadapter;
            listView.setAdapter(adapter);
            description.setVisibility(View.GONE);
            view.findViewById(R.id.txt_server_description_divider).setVisibility(View.GONE);
        } else if (protocol == ServerLocationManager.PROTOCOL_MASTER) {
            // Of the three adapters, only this one is asked to load explicitly here, right after
            // it is created.
            final VPNMasterRegionAdapter openVPNadapter = new VPNMasterRegionAdapter(getContext(), this);
            openVPNadapter.loadServers();

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    VPNMasterServer item = openVPNadapter.getItem(i);
                    // Logged before setCertificate, so the log shows the item as it was before
                    // that call.
                    Log.d("Vpn server", new Gson().toJson(item));
                    // Runs before serialization, so the extras passed on reflect the item after
                    // this call.
                    item.setCertificate();

                    if (serverSelectedListener != null) {
                        ServerLocationManager.ServerLocation location = new ServerLocationManager.ServerLocation()
                                .withLocationName(item.countryName)
                                .withProtocol(protocol)
                                .withCountryCode(item.countryCode)
                                .withServerImgURL(Utils.getIMGUrl(item.countryCode))
                                .withExtras(new Gson().toJson(item));
                        serverSelectedListener.onServerSelected(location);
                    }
                }
            });
            adapter = openVPNadapter;
            description.setText(R.string.protocol_master_desc);
            listView.setAdapter(adapter);
        } else if (protocol == ServerLocationManager.PROTOCOL_SPEEDVPN) {
            // None of the three branches matches any other protocol value, and then no adapter or
            // click handler is set.
            final VPNSpeedRegionAdapter openVPNadapter = new VPNSpeedRegionAdapter(getContext(), this);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ServerListAdapterItem item = openVPNadapter.getItem(i);
                    if (serverSelectedListener != null) {
                        // The country code is lowercased only to build the image URL; the location
                        // keeps it as the item reports it.
                        ServerLocationManager.ServerLocation location = new ServerLocationManager.ServerLocation()
                                .withLocationName(item.getServerName())
                                .withProtocol(protocol)
                                .withCountryCode(item.getCountry())
                                .withServerImgURL(Utils.getIMGUrl(item.getCountry().toLowerCase()))
                                .withExtras(new Gson().toJson(item));
                        serverSelectedListener.onServerSelected(location);
                    }
                }
            });

            adapter = openVPNadapter;
            listView.setAdapter(adapter);
            description.setText(R.string.protocol_vpnspeed_desc);
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Refresh is enabled only with position 0 first and its top edge not above the
                // list's top. Row 0 scrolled up 10 pixels has top -10, so a pull scrolls the list
                // instead of refreshing; an empty list counts as top 0.
                int topRowVerticalPosition =
                        (listView == null || listView.getChildCount() == 0) ?
                                0 : listView.getChildAt(0).getTop();
                refreshLayout.setEnabled(i == 0 && topRowVerticalPosition >= 0);
            }
       });


        return view;
    }

}
