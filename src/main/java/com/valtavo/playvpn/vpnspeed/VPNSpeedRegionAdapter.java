/*
 * Fills a spinner adapter with VPN servers fetched through SpeedApi, and draws each row with a
 * name, a signal level and a flag image. Construction starts a reload, which clears the list and
 * requests the server list. The response callback parses every config, may add pro servers, and
 * posts the result to the main thread. There, setServers keeps only servers whose country appears
 * in the static regions table, names and sorts them, and swaps them into the adapter. The listener
 * hears onLoaded after each swap and onFailed when the request fails.
 */
package com.valtavo.playvpn.vpnspeed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valtavo.playvpn.R;
import com.valtavo.playvpn.Utils;
import com.valtavo.playvpn.VPNServerListRegionAdapter;
import com.valtavo.playvpn.onServerListLoaded;

import eo.view.signalstrength.SignalStrengthView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VPNSpeedRegionAdapter extends VPNServerListRegionAdapter<ServerListAdapterItem> {
    SpeedApi speedApi;
    /**
     * Serves as both the list of allowed countries and the source of display names: setServers
     * drops any server whose country code is not found here.
     */
    public static VPNRegion[] regions = {
            new VPNRegion("us", "United States"),
            new VPNRegion("gb","United Kingdom"),
            new VPNRegion("ca", "Canada"),
            new VPNRegion("jp", "Japan"),
            new VPNRegion("de", "Germany"),
            new VPNRegion("hk","Hong Kong"),
            new VPNRegion("sg", "Singapore"),
            new VPNRegion("nl", "Netherlands"),
            new VPNRegion( "fr", "France"),
            new VPNRegion("ru","Russia"),
            new VPNRegion("au", "Australia"),
            new VPNRegion("id", "Indonesia"),
            new VPNRegion("it", "Italy"),
            new VPNRegion("ch","Switzerland"),
            new VPNRegion("ua", "Ukraine"),
            new VPNRegion("tr","Turkey"),
            new VPNRegion("in", "India"),
            new VPNRegion("ie","Ireland"),
            new VPNRegion("se", "Sweden"),
            new VPNRegion("tw", "Taiwan"),
            new VPNRegion("vn", "Vietnam"),
            new VPNRegion("mx", "Mexico"),
            new VPNRegion("cz", "Czech Republic"),
            new VPNRegion("ae", "United Arab Emirates"),
            new VPNRegion("es", "Spain"),
            new VPNRegion("br","Brazil"),
            new VPNRegion("dk","Denmark"),
            new VPNRegion("th","Thailand"),
            new VPNRegion("ph","Philippines")

    };

    /**
     * Linear, case-insensitive scan, so "GB" finds the "gb" entry and yields United Kingdom.
     * Returns null when nothing matches, and code must be non-null because it is lowercased.
     */
    public VPNRegion getRegion(String code) {
        for(VPNRegion r:regions) {
            if(r.code.toLowerCase().equals(code.toLowerCase())) return r;
        }

        return null;
    }


    Context m_context;
    onServerListLoaded listener;

    public VPNSpeedRegionAdapter(android.content.Context context, onServerListLoaded listener) {
        super(context,R.layout.region_spinner_row);
        this.m_context = context;
        // speedApi and listener are both set before reload, because loadServers uses speedApi at
        // once and its callbacks use listener.
        speedApi = new SpeedApi(context);
        this.listener = listener;
        reload();


    }

    @Override
    public void reload() {
        // Clears first so the list is empty while the asynchronous load runs; setServers then
        // replaces whatever is there, so overlapping reloads repeat no server.
        clear();
        loadServers();
    }

    public void loadServers() {
        speedApi.getServerList(new SpeedApi.onVPNCountriesLoaded() {
            @Override
            public void onLoaded(ServerListResponse res) {
                android.util.Log.d("PowerVPN", "loaded data");
                List<ServerListAdapterItem> tempList = new ArrayList<>();
                // Every regular server is parsed here, whatever its country; filtering by region
                // happens later in setServers.
                for(ServerListResponse.SpeedServerConfig cfg:res.getServers()) {
                    cfg.setOports(cfg.oports);
                    cfg.setTports(cfg.tports);
                    tempList.add(ServerListAdapterItem.parse(cfg));

                }
                // Pro servers are appended only when the remote value is exactly "yes"; any other
                // string skips them.
                if(FirebaseRemoteConfig.getInstance().getString("speed_include_pro_servers").equals("yes")) {
                    for (ServerListResponse.SpeedServerConfig cfg : res.getPro_servers()) {
                        cfg.setOports(cfg.oports);
                        cfg.setTports(cfg.tports);
                        tempList.add(ServerListAdapterItem.parse(cfg));
                    }
                }

                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        setServers(tempList);
                    }
                });

            }

            @Override
            public void onFailure() {
                // After a failure the list stays as reload left it, which is empty.
                if(listener != null) listener.onFailed();
            }
        });

    }

    public void setServers(List<ServerListAdapterItem> tempList) {
        List<ServerListAdapterItem> list = new ArrayList<>();
        for(int i=0; i<tempList.size();i++) {
            ServerListAdapterItem item = tempList.get(i);

            // A country code with no entry in regions gives null here, and that server is left out
            // of the list.
            VPNSpeedRegionAdapter.VPNRegion region = getRegion(item.getCountry());
            if(region != null) {
                item.countryName = region.name;
                list.add(item);
            }
        }

        // The sort uses the display names set above, not the codes, so "United Arab Emirates" (ae)
        // comes after "Ukraine" (ua) even though its code sorts first.
        Collections.sort(list, (obj1, obj2) -> obj1.countryName.compareToIgnoreCase(obj2.countryName));
        clear();
        addAll(list);

        if(listener != null) listener.onLoaded();

        notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        return getCustomView(pos, convertView,parent);
    }

    public View getCustomView(int pos, View convertView, ViewGroup parent) {
        ViewHolder vh;

        // A recycled row carries the ViewHolder stored in its tag when it was first inflated
        // below, so the findViewById lookups run only once per row view.
        if(convertView != null) {
          vh = (ViewHolder)convertView.getTag();
        } else {

            LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.region_spinner_row_speed, parent, false);

            vh = new ViewHolder();
            vh.name = (TextView)convertView.findViewById(R.id.regionSpinnerRowText);
            vh.icon= (ImageView)convertView.findViewById(R.id.regionSpinnerRowImage);
            vh.signalView = (SignalStrengthView) convertView.findViewById(R.id.signal_strength);
            convertView.setTag(vh);

        }

        final ServerListAdapterItem c = getItem(pos);
        vh.name.setText(c.getServerName());
        vh.signalView.setSignalLevel(c.getScore());

        // Clearing first cancels any image load still pending for this recycled ImageView, so a
        // slow earlier flag cannot land in the new row.
        Glide.with(m_context).clear(vh.icon);
        // Country codes are lowercased for the image URL, and the placeholder shows until the flag
        // has loaded.
        Glide.with(m_context).load(Utils.getIMGUrl(c.getCountry().toLowerCase())).placeholder(R.drawable.any_server_icon).into(vh.icon);

        return convertView;
    }

    private static class ViewHolder {
        public TextView name;
        public ImageView icon;
        public SignalStrengthView signalView;
    }

    public static class VPNRegion {
        VPNRegion(String code, String name)
        {
            this.code=code;
            this.name = name;
        }
        String code;
        String name = "";

        /**
         * Exact, case-sensitive comparison with the display name; the code field is not consulted.
         */
        public boolean isRegionAny() { return name.equals("Any"); }
    }
}
