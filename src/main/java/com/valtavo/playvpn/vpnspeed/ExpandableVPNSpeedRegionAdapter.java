/*
 * Fetches the speed server list, turns each config into a list item and groups the items into one
 * expandable row per country. reload runs from the constructor. On success it builds the items on
 * the callback's thread and posts setServers to the main thread, which filters, groups, sorts and
 * replaces the adapter's contents before telling the listener. Parent rows show the country name
 * with its server count and flag. Child rows show a server's name, its score as a signal level and
 * its country flag.
 */
package com.valtavo.playvpn.vpnspeed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valtavo.playvpn.R;
import com.valtavo.playvpn.Utils;
import com.valtavo.playvpn.base.ExpandableVPNServerListRegionAdapter;
import com.valtavo.playvpn.base.Parent;
import com.valtavo.playvpn.onServerListLoaded;
import com.valtavo.playvpn.vpnmaster.ExpandableVPNMasterRegionAdapter.ChildViewHolder;
import com.valtavo.playvpn.vpnmaster.ExpandableVPNMasterRegionAdapter.ParentViewHolder;

import eo.view.signalstrength.SignalStrengthView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The speed servers grouped by country, limited to the countries of VPNSpeedRegionAdapter's
 * table and sorted by their names. It starts loading on its own.
 */
public class ExpandableVPNSpeedRegionAdapter extends ExpandableVPNServerListRegionAdapter<ExpandableVPNSpeedRegionAdapter.AdapterMasterServerGroup, ServerListAdapterItem, ChildViewHolder, ParentViewHolder> {
    /**
     * May be null; both callbacks check it before use.
     */
    onServerListLoaded listener;
    SpeedApi speedApi;

    public ExpandableVPNSpeedRegionAdapter(Context context, final onServerListLoaded callback) {
        super(context);
        listener = callback;
        speedApi = new SpeedApi(context);
        // Loading starts as soon as the adapter exists; results arrive later through the callbacks
        // below.
        reload();
    }

    @Override
    public void reload() {
        speedApi.getServerList(new SpeedApi.onVPNCountriesLoaded() {
            @Override
            public void onLoaded(ServerListResponse res) {
                List<ServerListAdapterItem> items = new ArrayList<>();
                List<ServerListResponse.SpeedServerConfig> configs = new ArrayList<>(res.getServers());
                // Pro servers join the list only when the remote config value is exactly "yes";
                // any other value leaves them out.
                if (FirebaseRemoteConfig.getInstance().getString("speed_include_pro_servers").equals("yes")) {
                    configs.addAll(res.getPro_servers());
                }
                for (ServerListResponse.SpeedServerConfig cfg : configs) {
                    cfg.setOports(cfg.oports);
                    cfg.setTports(cfg.tports);
                    items.add(ServerListAdapterItem.parse(cfg));
                }
                // setServers changes the adapter and notifies its views, so it is posted to the
                // main thread. onFailure below is not posted and calls the listener on the
                // callback's thread.
                new Handler(Looper.getMainLooper()).post(() -> setServers(items));
            }

            @Override
            public void onFailure() {
                // A failed load leaves the adapter's current contents as they were.
                if (listener != null)
                    listener.onFailed();
            }
        });
    }

    public void setServers(List<ServerListAdapterItem> items) {
        List<AdapterMasterServerGroup> groups = new ArrayList<>();
        for (ServerListAdapterItem item : items) {
            // Linear scan of the region table that ignores case, so an item with country "de"
            // matches a region coded "DE"; if two entries share a code, the last one wins. Items
            // whose code is in no entry are dropped.
            VPNSpeedRegionAdapter.VPNRegion region = null;
            for (VPNSpeedRegionAdapter.VPNRegion r : VPNSpeedRegionAdapter.regions) {
                if (r.code.equalsIgnoreCase(item.getCountry())) region = r;
            }
            if (region == null) continue;
            // The item takes the region table's display name, not a name from the server list.
            item.countryName = region.name;
            AdapterMasterServerGroup group = null;
            // Groups are matched by code ignoring case, so "us" and "US" items share one group,
            // which keeps the first item's spelling of the code.
            for (AdapterMasterServerGroup g : groups) {
                if (g.iso_code.equalsIgnoreCase(item.getCountry())) group = g;
            }
            if (group == null) {
                group = new AdapterMasterServerGroup(new ArrayList<>(), region.name, item.getCountry());
                groups.add(group);
            }
            group.addChildren(item);
        }
        // Countries are ordered by display name, ignoring case; children keep the server list's
        // order.
        Collections.sort(groups, (o1, o2) -> o1.name.compareToIgnoreCase(o2.name));
        // clear then addAll replaces the whole list, so a reload never duplicates groups.
        clear();
        addAll(groups);
        // The listener hears onLoaded before notifyDataSetChanged, so it runs before the views
        // refresh.
        if (listener != null)
            listener.onLoaded();
        notifyDataSetChanged();
    }

    @Override
    public ParentViewHolder onCreateParentViewHolder(View view) {
        ParentViewHolder holder = new ParentViewHolder();
        holder.name = view.findViewById(R.id.regionSpinnerRowText);
        holder.icon = view.findViewById(R.id.regionSpinnerRowImage);
        holder.serverCaret = view.findViewById(R.id.show_servers_caret);
        return holder;
    }

    @Override
    public ChildViewHolder onCreateViewHolder(View view) {
        ChildViewHolder holder = new ChildViewHolder();
        holder.name = view.findViewById(R.id.regionSpinnerRowText);
        holder.icon = view.findViewById(R.id.regionSpinnerRowImage);
        holder.signalView = (SignalStrengthView) view.findViewById(R.id.signal_strength);
        return holder;
    }

    @Override
    protected int getChildLayout() {
        return R.layout.region_spinner_row_child_speed;
    }

    /**
     * One country row: its display name, its code for the flag image and the servers under it.
     */
    public static class AdapterMasterServerGroup implements Parent<ServerListAdapterItem, ChildViewHolder, ParentViewHolder> {
        private List<ServerListAdapterItem> servers;
        private String name;
        private String iso_code;

        public AdapterMasterServerGroup(List<ServerListAdapterItem> servers, String name, String isoCode) {
            this.servers = servers;
            this.name = name;
            this.iso_code = isoCode;
        }

        @Override
        public List<ServerListAdapterItem> getChildren() {
            return servers;
        }

        public void addChildren(ServerListAdapterItem server) {
            servers.add(server);
        }

        @Override
        public void renderChildView(Context context, int childPosition, ChildViewHolder holder) {
            ServerListAdapterItem server = servers.get(childPosition);
            holder.name.setText(server.getServerName());
            holder.signalView.setSignalLevel(server.getScore());
            // Clearing the earlier Glide request first stops a recycled holder from showing a late
            // image meant for its former row.
            Glide.with(context).clear(holder.icon);
            Glide.with(context).load(Utils.getIMGUrl(server.getCountry())).placeholder(R.drawable.any_server_icon).into(holder.icon);
        }

        @Override
        public void renderView(Context context, ParentViewHolder holder, boolean isExpanded) {
            // A country with three servers shows as, for example, "Germany (3)".
            holder.name.setText(name + " (" + getChildren().size() + ")");
            Glide.with(context).clear(holder.icon);
            Glide.with(context).load(Utils.getIMGUrl(iso_code)).placeholder(R.drawable.any_server_icon).into(holder.icon);
            // The caret flips on its X axis: 180 degrees when expanded, 0 when collapsed.
            holder.serverCaret.setRotationX(isExpanded ? 180 : 0);
        }
    }
}
