/*
 * Fetches the VPN server list and shows it as an expandable list with one "Optimal Servers" group
 * and one group per country. loadServers parses the JSON response with Gson and posts setServers
 * to the main thread. setServers resolves each server's country code through a fixed region table,
 * skips servers it cannot resolve, groups the rest, sorts the groups by name, moves the optimal
 * group to the front, adds them to the adapter, and then notifies the listener and the list. Each
 * group object draws its own header and server rows, loading flag images with Glide.
 */
package com.valtavo.playvpn.vpnmaster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavo.playvpn.R;
import com.valtavo.playvpn.Utils;
import com.valtavo.playvpn.base.BaseExpandableChildViewHolder;
import com.valtavo.playvpn.base.BaseExpandableParentViewHolder;
import com.valtavo.playvpn.base.ExpandableVPNServerListRegionAdapter;
import com.valtavo.playvpn.base.Parent;
import com.valtavo.playvpn.onServerListLoaded;

import eo.view.signalstrength.SignalStrengthView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class ExpandableVPNMasterRegionAdapter extends ExpandableVPNServerListRegionAdapter<ExpandableVPNMasterRegionAdapter.AdapterMasterServerGroup, VPNMasterServer, ExpandableVPNMasterRegionAdapter.ChildViewHolder, ExpandableVPNMasterRegionAdapter.ParentViewHolder> {

    /**
     * Optional; each use checks it for null, and it hears of both success and failure.
     */
    onServerListLoaded listener;

    /**
     * Fixed lookup table from lowercase code to display name; servers whose code maps to no entry
     * are left out of the list.
     */
    public static VPNRegion[] regions = new VPNRegion[]{
        new VPNRegion("us", "United States"),
        new VPNRegion("gb", "United Kingdom"),
        new VPNRegion("ca", "Canada"),
        new VPNRegion("jp", "Japan"),
        new VPNRegion("de", "Germany"),
        new VPNRegion("hk", "Hong Kong"),
        new VPNRegion("sg", "Singapore"),
        new VPNRegion("sg_fi", "Singapore"),
        new VPNRegion("nl", "Netherlands"),
        new VPNRegion("fr", "France"),
        new VPNRegion("ru", "Russia"),
        new VPNRegion("au", "Australia"),
        new VPNRegion("id", "Indonesia"),
        new VPNRegion("it", "Italy"),
        new VPNRegion("ch", "Switzerland"),
        new VPNRegion("ua", "Ukraine"),
        new VPNRegion("tr", "Turkey"),
        new VPNRegion("in", "India"),
        new VPNRegion("ie", "Ireland"),
        new VPNRegion("se", "Sweden"),
        new VPNRegion("tw", "Taiwan"),
        new VPNRegion("vn", "Vietnam"),
        new VPNRegion("mx", "Mexico"),
        new VPNRegion("cz", "Czech Republic"),
        new VPNRegion("ae", "United Arab Emirates"),
        new VPNRegion("es", "Spain"),
        new VPNRegion("br", "Brazil"),
        new VPNRegion("dk", "Denmark"),
        new VPNRegion("th", "Thailand"),
        new VPNRegion("ph", "Philippines")
    };

    /**
     * Case-insensitive linear scan that returns the first match or null; because "sg" precedes
     * "sg_fi", a lookup of "SG" yields the "sg" entry.
     */
    public VPNRegion getRegion(String isoCode) {
        for (VPNRegion region : regions) {
            if (region.code.toLowerCase().equals(isoCode.toLowerCase())) {
                return region;
            }
        }
        return null;
    }

    public ExpandableVPNMasterRegionAdapter(Context context, final onServerListLoaded callback) {
        super(context);
        listener = callback;
    }


    @Override
    public void reload() {
        loadServers();
    }

    /**
     * Runs once per inflated group row; if an id is missing from the parent layout the field stays
     * null and rendering throws.
     */
    @Override
    public ParentViewHolder onCreateParentViewHolder(View view) {
        ParentViewHolder holder = new ParentViewHolder();
        holder.name = ((TextView) view.findViewById(R.id.regionSpinnerRowText));
        holder.icon = ((ImageView) view.findViewById(R.id.regionSpinnerRowImage));
        holder.serverCaret = ((ImageView) view.findViewById(R.id.show_servers_caret));
        return holder;
    }

    @Override
    public ChildViewHolder onCreateViewHolder(View view) {
        ChildViewHolder holder = new ChildViewHolder();
        holder.name = ((TextView) view.findViewById(R.id.regionSpinnerRowText));
        holder.icon = ((ImageView) view.findViewById(R.id.regionSpinnerRowImage));
        holder.signalView = (SignalStrengthView) view.findViewById(R.id.signal_strength);
        return holder;
    }

    /**
     * Children use a row layout that includes a signal strength view, while group rows keep the
     * base default parent layout.
     */
    @Override
    protected int getChildLayout() {
        return R.layout.region_spinner_row_child_speed;
    }

    public static class ChildViewHolder extends BaseExpandableChildViewHolder {
        public ImageView icon;
        public TextView name;
        public SignalStrengthView signalView;
    }

    public static class ParentViewHolder extends BaseExpandableParentViewHolder {
        public ImageView icon;
        public TextView name;
        public ImageView serverCaret;
    }

    /**
     * One displayed group: either a country, or the optimal group whose iso_code is the literal
     * "optimal", which is how findServerGroup locates it.
     */
    public static class AdapterMasterServerGroup implements Parent<VPNMasterServer, ChildViewHolder, ParentViewHolder> {

        private List<VPNMasterServer> servers;
        private String name;
        private String iso_code;


        public AdapterMasterServerGroup(List<VPNMasterServer> servers, String name, String isoCode) {
            this.servers = servers;
            this.name = name;
            this.iso_code = isoCode;
        }

        @Override
        public List<VPNMasterServer> getChildren() {
            return servers;
        }

        public void addChildren(VPNMasterServer server) {
            servers.add(server);
        }

        @Override
        public void renderChildView(Context context, int childPosition, ChildViewHolder holder) {
            VPNMasterServer server = servers.get(childPosition);
            holder.name.setText(server.countryName);
            holder.signalView.setSignalLevel(server.score);
            // Clearing first cancels any load still pending for this recycled ImageView, so an
            // image for its previous row cannot land after the new one.
            Glide.with(context).clear(holder.icon);
            Glide.with(context).load(server.image).placeholder(R.drawable.any_server_icon).into(holder.icon);
        }

        @Override
        public void renderView(Context context, ParentViewHolder holder, boolean isExpanded) {
            // The header shows the name with the child count, e.g. "Germany (3)" for three
            // servers.
            holder.name.setText(name + " (" + getChildren().size()+")");
            Glide.with(context).clear(holder.icon);
            Glide.with(context).load(Utils.getIMGUrl(iso_code.toLowerCase())).placeholder(R.drawable.any_server_icon).into(holder.icon);
            // flip the caret while the group is expanded
            if(isExpanded)
                holder.serverCaret.setRotationX(180);
            else
                holder.serverCaret.setRotationX(0);
        }
    }


    public void loadServers() {
        api.getServerList(new Api.onVPNCountriesLoaded() {

            @Override
            public void onLoaded(final JSONArray response) {
                // Parses the whole response into server objects via its JSON text; Gson fills the
                // fields by name.
                List<VPNMasterServer> server_list = new Gson().fromJson(response.toString(), new TypeToken<List<VPNMasterServer>>() {
                }.getType());
                // Whatever thread the callback runs on, posting makes setServers run on the main
                // thread, where adapter data and notifyDataSetChanged are handled.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setServers(server_list);
                    }
                });
            }

            @Override
            public void onFailure() {
                // On failure only the listener is told; the list keeps its current contents.
                if (listener != null)
                    listener.onFailed();
            }
        });
    }


    /**
     * Field initializers run after super(context) returns, so m_context is already set when this
     * Api is built.
     */
    Api api = new Api(m_context);


    /**
     * Exact, case-sensitive match on iso_code; returns -1 when no group has it.
     */
    private static int findServerGroup(List<AdapterMasterServerGroup> servers, String isoCode) {

        for (int i = 0; i < servers.size(); i++) {
            if (servers.get(i).iso_code.equals(isoCode))
                return i;
        }
        return -1;
    }

    public void setServers(List<VPNMasterServer> server_list) {


        List<AdapterMasterServerGroup> groups = new ArrayList<>();

        for (int i = 0; i < server_list.size(); i++) {
            VPNMasterServer server = server_list.get(i);
            VPNRegion region;
            // Codes longer than two characters are looked up by their first two, e.g. "de1"
            // resolves to Germany via "de".
            if(server.countryCode.length()>2){
                region = getRegion(server.countryCode.substring(0,2));
            }else {
                region = getRegion(server.countryCode);
            }

            // All optimal servers go into one group regardless of country, and each takes its
            // code, name and flag URL from the region; e.g. an optimal "us" server becomes "United
            // States" with the "us" image.
            if (server.group != null && server.group.equals("optimal")) {
                int groupIndex = findServerGroup(groups, server.group);

                if (region != null) {
                    server.countryCode = region.code;
                    server.countryName = region.name;
                    server.image = Utils.getIMGUrl(server.countryCode);
                    if (groupIndex > -1) {
                        groups.get(groupIndex).addChildren(server);
                    } else {
                        AdapterMasterServerGroup optimal = new AdapterMasterServerGroup( new ArrayList<VPNMasterServer>(), "Optimal Servers", server.group);
                        optimal.addChildren(server);
                        groups.add(optimal);
                    }
                }
            } else {
                // Country servers are matched to an existing group by the same two-character
                // prefix; they keep countryName and image as parsed from the response.
                int groupIndex;
                if(server.countryCode.length()>2 )
                    groupIndex= findServerGroup(groups, server.countryCode.substring(0,2));
                else
                    groupIndex = findServerGroup(groups, server.countryCode);


                // A server with no region is dropped, and the first server of a country creates
                // that country's group, named from the region.
                if (region != null) {
                    if (groupIndex > -1) {
                        groups.get(groupIndex).addChildren(server);
                    } else {
                        AdapterMasterServerGroup country = new AdapterMasterServerGroup(new ArrayList<VPNMasterServer>(), region.name,region.code );
                        country.addChildren(server);
                        groups.add(country);
                    }
                }
            }
        }

        Log.d("PowerVPN", "master list size : " + groups.size());
        // Sorting places "Optimal Servers" among the country names, so it is looked up again and
        // moved to the front.
        Collections.sort(groups, (o1, o2) -> o1.name.compareToIgnoreCase(o2.name));

        int indexOptimal = findServerGroup(groups, "optimal");

        if (indexOptimal > -1) {
            AdapterMasterServerGroup removed = groups.remove(indexOptimal);
            groups.add(0, removed);
        }

        // Appends to whatever groups the adapter already holds, since setServers does not clear
        // first.
        addAll(groups);
        // The listener is told before notifyDataSetChanged redraws the list.
        if (listener != null)
            listener.onLoaded();
        notifyDataSetChanged();
    }


    public static class VPNRegion {
        String code = "";
        String name = "";

        VPNRegion(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public boolean isRegionAny() {
            return this.name.equals("Any");
        }
    }

}
