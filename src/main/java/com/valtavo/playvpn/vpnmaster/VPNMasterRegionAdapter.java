/*
 * Fetches the VPN server list and shows it as one flat list in a spinner, each row with a name,
 * signal level and icon. loadServers parses the JSON response with Gson and posts setServers to
 * the main thread. setServers names each server from a fixed region table, puts optimal servers
 * first and the other servers after them sorted by name, replaces the adapter's items, and
 * notifies the listener and the list. The closed spinner and its dropdown draw rows through the
 * same method, reusing views through a holder stored on the view tag.
 */
package com.valtavo.playvpn.vpnmaster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavo.playvpn.R;
import com.valtavo.playvpn.VPNServerListRegionAdapter;
import com.valtavo.playvpn.onServerListLoaded;

import eo.view.signalstrength.SignalStrengthView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class VPNMasterRegionAdapter extends VPNServerListRegionAdapter<VPNMasterServer> {

    /**
     * The adapter's own copy of the context, used for inflation, Glide and Api.
     */
    Context m_context;

    onServerListLoaded listener;

    /**
     * Same code-to-name table as the expandable adapter; here only normal servers need a match to
     * stay listed.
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

    public VPNRegion getRegion(String isoCode) {
        for (VPNRegion r : regions) {
            if (r.code.toLowerCase().equals(isoCode.toLowerCase())) {
                return r;
            }
        }
        return null;
    }

    Api api;

    /**
     * Finds the first current item whose countryCode equals code ignoring case, e.g. "DE" matches
     * "de" but not "de1". Optimal servers sit first, so one of them wins over a normal server with
     * the same code. Returns null for a null code or no match.
     */
    public VPNMasterServer getCountryWithCode(String code) {
        if (code != null) {
            for (int s = 0; s < getCount(); s++) {
                VPNMasterServer l_cfg = this.getItem(s);
                if (l_cfg != null && code.toLowerCase().equals(l_cfg.countryCode.toLowerCase())) {
                    return l_cfg;
                }
            }
        }
        return null;
    }

    public VPNMasterRegionAdapter(Context context, final onServerListLoaded callback) {
        // Rows drawn by getCustomView inflate region_spinner_row_speed rather than this layout.
        super(context, R.layout.region_spinner_row);
        m_context = context;
        api = new Api(m_context);
        listener = callback;
    }


    @Override
    public void reload() {
        loadServers();
    }

    public void loadServers() {
        api.getServerList(new Api.onVPNCountriesLoaded() {

            @Override
            public void onLoaded(final JSONArray response) {
                List<VPNMasterServer> server_list = new Gson().fromJson(response.toString(), new TypeToken<List<VPNMasterServer>>() {}.getType());
                // Posts to the main looper so setServers, which changes adapter data, runs on the
                // main thread whatever thread Api calls back on.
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
                // Failure leaves the current items in place and only tells the listener.
                if(listener != null)
                    listener.onFailed();
            }
        });
    }

    public void setServers(List<VPNMasterServer> server_list) {

        List<VPNMasterServer> optimal_servers = new ArrayList<>();
        List<VPNMasterServer> normal_servers = new ArrayList<>();

        for (int i = 0; i < server_list.size(); i++) {
            VPNMasterServer server = server_list.get(i);
            VPNRegion region;
            // Codes longer than two characters are resolved by their first two, so "jp3" shows as
            // Japan.
            if(server.countryCode.length()>2){
                region = getRegion(server.countryCode.substring(0,2));
            }else {
               region = getRegion(server.countryCode);
            }

            // Optimal servers are kept even without a region, and then keep the countryName from
            // the response; with a region they read e.g. "Optimal Server Japan".
            if (server.group != null && server.group.equals("optimal")) {
                if(region != null)
                    server.countryName = "Optimal Server " + region.name;
                optimal_servers.add(server);
            } else {
                // Normal servers with no region entry are dropped.
                if(region != null) {
                    server.countryName = region.name;
                    normal_servers.add(server);
                }
            }
        }

        List<VPNMasterServer> sorted_servers = new ArrayList<>();

        // Only normal servers are sorted by name; optimal ones stay in response order and are
        // placed first.
        Collections.sort(normal_servers, (o1, o2) -> o1.countryName.compareToIgnoreCase(o2.countryName));

        sorted_servers.addAll(optimal_servers);
        sorted_servers.addAll(normal_servers);

        // Calls clear before addAll, so a reload replaces the rows instead of appending to them.
        clear();
        addAll(sorted_servers);

        if(listener != null)
            listener.onLoaded();

        notifyDataSetChanged();
    }


    private static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public SignalStrengthView signalView;
    }

    /**
     * The spinner's closed view and its dropdown rows share one rendering path.
     */
    @Override
    public View getDropDownView(int row, View convertView, ViewGroup parent) {
        return getCustomView(row, convertView, parent);
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        return getCustomView(row, convertView, parent);
    }

    public View getCustomView(int row, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with the parent so its layout params apply, but not attached; the spinner
            // adds the view itself.
            convertView = inflater.inflate(R.layout.region_spinner_row_speed, parent, false);
            holder = new ViewHolder();
            holder.name = ((TextView) convertView.findViewById(R.id.regionSpinnerRowText));
            holder.icon = ((ImageView) convertView.findViewById(R.id.regionSpinnerRowImage));
            holder.signalView = (SignalStrengthView) convertView.findViewById(R.id.signal_strength);
            convertView.setTag(holder);
        }

        VPNMasterServer server = getItem(row);
        holder.name.setText(server.countryName);
        holder.signalView.setSignalLevel(server.score);
        // Clearing cancels a pending load for this recycled view, so a late flag from its previous
        // row cannot replace the launcher icon or the new flag.
        Glide.with(m_context).clear(holder.icon);
        // Optimal rows show the app launcher icon instead of a flag.
        if (server.isOptimal())
            holder.icon.setImageResource(R.mipmap.ic_launcher);
        else
            Glide.with(m_context).load(server.image).placeholder(R.drawable.any_server_icon).into(holder.icon);

        return convertView;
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
