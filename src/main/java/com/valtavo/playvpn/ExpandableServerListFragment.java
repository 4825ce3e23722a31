/*
 * Shows the servers of one protocol as an expandable list of region groups with child servers, and
 * passes the tapped server to the host activity. newInstance stores the protocol in the fragment
 * arguments, onCreate reads it back, and onCreateView picks the matching adapter, description text
 * and child click handler. Each adapter receives this fragment as its onServerListLoaded callback,
 * so onLoaded or onFailed stop the swipe-refresh spinner that onCreateView and onRefresh turn on.
 * The host activity must implement onServerSelectedListener, which receives a ServerLocation built
 * from the tapped child.
 */
package com.valtavo.playvpn;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.valtavo.playvpn.base.ExpandableVPNServerListRegionAdapter;
import com.valtavo.playvpn.vpnmaster.ExpandableVPNMasterRegionAdapter;
import com.valtavo.playvpn.vpnmaster.VPNMasterServer;
import com.valtavo.playvpn.vpnspeed.ExpandableVPNSpeedRegionAdapter;
import com.valtavo.playvpn.vpnspeed.ServerListAdapterItem;

public class ExpandableServerListFragment extends Fragment implements onServerListLoaded, SwipeRefreshLayout.OnRefreshListener {
    // the fragment initialization parameter
    private static final String ARG_PARAM1 = "protocol";

    /**
     * Read from the arguments in onCreate and stays 0 if no arguments were set.
     */
    private int protocol;
    /**
     * Set in onCreateView to whichever adapter matches the protocol, and used again by onRefresh.
     */
    ExpandableVPNServerListRegionAdapter adapter;
    ExpandableListView listView;
    TextView description;
    SwipeRefreshLayout refreshLayout;
    /**
     * Set in onAttach and cleared in onDetach, which is why the click handlers check it for null
     * before use.
     */
    onServerSelectedListener serverSelectedListener;

    /**
     * Empties the list and shows the spinner before reloading; the spinner goes off again only in
     * onLoaded or onFailed.
     */
    @Override
    public void onRefresh() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        adapter.reload();
    }

    /**
     * The system recreates fragments through this empty constructor, so parameters must go through
     * newInstance and the arguments bundle.
     */
    public ExpandableServerListFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param protocol Parameter 1.
     * @return A new instance of ExpandableServerListFragment.
     */
    public static ExpandableServerListFragment newInstance(int protocol) {
        // Keeping the protocol in the arguments lets it survive when the fragment is recreated.
        ExpandableServerListFragment fragment = new ExpandableServerListFragment();
        Bundle args = new Bundle();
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
        // Does nothing if the fragment is detached or its activity is closing; otherwise the work
        // is posted to the UI thread, so the view is touched only there whatever thread reports
        // the result.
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
        // The host activity must implement onServerSelectedListener, because any other context
        // makes this cast throw ClassCastException.
        serverSelectedListener = (onServerSelectedListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        serverSelectedListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expandable_server_list, container, false);


        listView = view.findViewById(R.id.listview);
        description = view.findViewById(R.id.txt_server_description);
        refreshLayout = view.findViewById(R.id.swipe_container);

        // The spinner is on from the start and is turned off only by onLoaded or onFailed.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this);

        // Only the master and speed protocols are handled here; for any other value no adapter or
        // child click handler is set.
        if (protocol == ServerLocationManager.PROTOCOL_MASTER) {
            final ExpandableVPNMasterRegionAdapter openVPNadapter = new ExpandableVPNMasterRegionAdapter(getContext(), this);
            openVPNadapter.loadServers();

            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Child positions are relative to their group, so the item is looked up
                    // through the group header.
                    VPNMasterServer item = openVPNadapter.getHeader(groupPosition).getChildren().get(childPosition);
                    // Called before the item is serialized, so the JSON in the extras reflects the
                    // item after this call.
                    item.setCertificate();

                    if (serverSelectedListener != null) {
                        // The flag image URL is derived from the country code, and the whole item
                        // travels as JSON extras for the receiver.
                        ServerLocationManager.ServerLocation location = new ServerLocationManager.ServerLocation()
                                .withLocationName(item.countryName)
                                .withProtocol(protocol)
                                .withCountryCode(item.countryCode)
                                .withServerImgURL(Utils.getIMGUrl(item.countryCode))
                                .withExtras(new Gson().toJson(item));
                        serverSelectedListener.onServerSelected(location);
                        // Returns true only when a listener consumed the click. The speed handler
                        // always returns false.
                        return true;
                    }
                    return false;
                }
            });
            adapter = openVPNadapter;
            description.setText(R.string.protocol_master_desc);
            listView.setAdapter(adapter);
        } else if (protocol == ServerLocationManager.PROTOCOL_SPEEDVPN) {
            final ExpandableVPNSpeedRegionAdapter openVPNadapter = new ExpandableVPNSpeedRegionAdapter(getContext(), this);

            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    ServerListAdapterItem item = openVPNadapter.getHeader(groupPosition).getChildren().get(childPosition);
                    if (serverSelectedListener != null) {
                        // The country code is lowercased only for the image URL; the location
                        // keeps the code as the item reports it.
                        ServerLocationManager.ServerLocation location = new ServerLocationManager.ServerLocation()
                                .withLocationName(item.getServerName())
                                .withProtocol(protocol)
                                .withCountryCode(item.getCountry())
                                .withServerImgURL(Utils.getIMGUrl(item.getCountry().toLowerCase()))
                                .withExtras(new Gson().toJson(item));
                        serverSelectedListener.onServerSelected(location);
                    }
                    return false;
                }
            });

            adapter = openVPNadapter;
            description.setText(R.string.protocol_vpnspeed_desc);
            listView.setAdapter(adapter);
        }

        // keep only one group expanded at a time
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // An example: expanding group 2 and then group 5 collapses group 2 and records 5,
                // while expanding group 5 again collapses nothing.
                if (lastPosition != -1 && groupPosition != lastPosition) {
                    listView.collapseGroup(lastPosition);
                }

                lastPosition = groupPosition;
            }
        });

       listView.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Pull to refresh is allowed only at the very top: first visible position 0 and
                // that row not scrolled above the list's top edge. With row 0 pushed up 10 pixels
                // its top is -10 and refresh is disabled; an empty list counts as top 0 and
                // enables it.
                int topRowVerticalPosition =
                        (listView == null || listView.getChildCount() == 0) ?
                                0 : listView.getChildAt(0).getTop();
                refreshLayout.setEnabled(i == 0 && topRowVerticalPosition >= 0);
            }
       });


        return view;
    }

    /**
     * Holds the last expanded group, or -1 before any group is expanded; a group the user
     * collapses by hand stays recorded here.
     */
    private int lastPosition = -1;
}
