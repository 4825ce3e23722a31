/*
 * Fills a spinner with VPN regions. It starts with only the "any" entry, fetches the API's region
 * list in a background task, then appends each country the static table knows, with its server id
 * attached. When the task finishes it rebuilds the list through setData and then tells whichever
 * of the two listener kinds the constructor stored, so callers should read regions only after that
 * callback. getRandomServerId and getRegionIndex work on the loaded adapter contents, while
 * getRegion searches the fixed table, whose entries are shared by every adapter instance.
 */
package com.valtavo.playvpn;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valtavo.playvpn.core.Vpnapi;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The touch protocol's regions: the API's region list matched against the regions this app knows.
 * It loads its regions itself and then tells its listener.
 */
public class OvpnRegionAdapter extends VPNServerListRegionAdapter<OvpnRegionAdapter.VPNRegion> {

    /**
     * Told once the regions are in the adapter, whether or not the API answered.
     */
    public interface onLoaded {
        void onLoaded();
    }

    /**
     * Index 0 is the "any" placeholder, which every load puts first. These objects are static and
     * shared, and setData writes server ids into them in place, so one adapter's load changes the
     * ids another adapter sees.
     */
    private static VPNRegion [] regions = new VPNRegion[]{
            new VPNRegion("any", "Any", R.mipmap.ic_launcher),
            new VPNRegion("us", "United States", R.drawable.us),
            new VPNRegion("gb", "United Kindgdom", R.drawable.gb),
            new VPNRegion("ca", "Canada", R.drawable.ca),
            new VPNRegion("jp", "Japan", R.drawable.jp),
            new VPNRegion("de", "Germany", R.drawable.de),
            new VPNRegion("hk", "Hong Kong", R.drawable.hk),
            new VPNRegion("sg", "Singapore", R.drawable.sg),
            new VPNRegion("nl", "Netherlands", R.drawable.nl),
            new VPNRegion("fr", "France", R.drawable.fr),
            new VPNRegion("ru", "Russia", R.drawable.ru),
            new VPNRegion("au", "Australia", R.drawable.au),
            new VPNRegion("ch", "Switzerland", R.drawable.sw),
            new VPNRegion("ua", "Ukraine", R.drawable.ua),
            new VPNRegion("tr", "Turkey", R.drawable.tr),
            new VPNRegion("in", "India", R.drawable.in),
            new VPNRegion("ie", "Ireland", R.drawable.ie),
            new VPNRegion("se", "Sweden", R.drawable.se),
            new VPNRegion("mx", "Mexico", R.drawable.mx),
            new VPNRegion("cz", "Czech Republic", R.drawable.cz),
            new VPNRegion("es", "Spain", R.drawable.es),
            new VPNRegion("br", "Brazil", R.drawable.br),
            new VPNRegion("dk", "Denmark", R.drawable.dk),
    };

    private Context m_context;
    private onLoaded loadedListener;
    private onServerListLoaded serverListListener;

    /**
     * The load starts at once, so the listener is called asynchronously on the main thread after
     * this constructor has returned.
     */
    public OvpnRegionAdapter(Context context, onLoaded listener) {
        this(context);
        loadedListener = listener;
        reload();
    }

    /**
     * Same as above, but this listener learns whether the load succeeded, since onFailed is called
     * when the API gave no data.
     */
    public OvpnRegionAdapter(Context context, onServerListLoaded listener) {
        this(context);
        serverListListener = listener;
        reload();
    }

    /**
     * Adding "any" here gives the spinner one entry to show while the background load is still
     * running.
     */
    private OvpnRegionAdapter(Context context) {
        super(context, R.layout.region_spinner_row);

        m_context = context;

        add(regions[0]);
    }

    /**
     * Fetches the region list off the main thread and fills the adapter with it.
     */
    @Override
    public void reload() {
        // The network call runs in doInBackground off the main thread, while onPostExecute runs on
        // the main thread, where the adapter may be changed.
        new AsyncTask<Void, Void, JSONArray>() {
            @Override
            protected JSONArray doInBackground(Void... voids) {
                try {
                    return new Vpnapi(m_context).getRegions();
                } catch (Exception e) {
                    // Any failure is recorded and turned into null, which onPostExecute and
                    // setData treat as a failed load.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONArray data) {
                // Clearing and re-adding "any" first keeps a repeated reload from duplicating
                // rows.
                clear();
                add(regions[0]);
                setData(data);
                // This listener is told even when data is null; only serverListListener gets told
                // apart success from failure.
                if (loadedListener != null) {
                    loadedListener.onLoaded();
                }
                if (serverListListener != null) {
                    if (data != null) serverListListener.onLoaded();
                    else serverListListener.onFailed();
                }
            }
        }.execute();
    }

    /**
     * convertView is ignored, so every call inflates a new row. A flagResourceId of 0 leaves the
     * image as the layout defines it.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) m_context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.region_spinner_row, parent, false);

        VPNRegion region = getItem(position);

        if(region.flagResourceId != 0){
            ((ImageView) row.findViewById(R.id.regionSpinnerRowImage)).setImageResource(region.flagResourceId);
        }

        ((TextView)row.findViewById(R.id.regionSpinnerRowText)).setText(region.name);

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Picks one of the loaded regions after "any"; with only the "any" entry, gives its id.
     */
    public String getRandomServerId(){
        Random rnd = new Random();
        // With getCount 5 ("any" plus 4 regions), nextInt(4) gives 0 to 3, and adding 1 gives 1 to
        // 4, so "any" is never picked. With only "any" loaded, index 0 is used, and its serverId
        // stays null unless setData assigned one.
        int random = getCount() > 1 ? rnd.nextInt(getCount() - 1) + 1 : 0;

        VPNRegion reg = getItem(random);

        return reg.serverId;
    }

    /**
     * Searches the static table, not the adapter, and lowercases the input before the exact match,
     * so "US" finds "us". The country must not be null.
     */
    public VPNRegion getRegion(String country){
        for(VPNRegion r : regions){
            if(r.code.equals(country.toLowerCase())) return r;
        }
        return null;
    }

    /**
     * Starts at 1 so "any" is not matched. The comparison is case-sensitive, unlike getRegion. It
     * returns 0, the "any" position, for a null or unknown code.
     */
    public int getRegionIndex(String countryCode){
        if(countryCode != null){
            for(int i = 1; i < getCount(); i ++){
                VPNRegion region = getItem(i);
                if(region.code.equals(countryCode)){
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * On null data a toast is shown and the adapter keeps only what it already holds. A malformed
     * entry is recorded and skipped, and countries missing from the table are dropped. If the API
     * lists a country twice, the same shared object is added twice and ends up holding the later
     * id.
     */
    public void setData(JSONArray data){
        try {
            if (data == null) {
                Toast.makeText(m_context, R.string.unknown_error_loading_countries, Toast.LENGTH_LONG).show();
                return;
            }
            for (int i = 0; i < data.length(); i++) {
                try {
                    JSONObject cli = data.getJSONObject(i);
                    VPNRegion reg = getRegion(cli.getString("country"));
                    if(reg != null) {
                        // The numeric id is read as an int and stored as its decimal string, so an
                        // id of 17 becomes "17".
                        reg.setServerId(String.valueOf(cli.getInt("id")));
                        add(reg);
                    }
                } catch (Exception e){
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("PowerVPN", "error", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * code is a lowercase two-letter key matched against the API's "country" value. getName
     * returns the fixed English name and does not use its context.
     */
    public static class VPNRegion {
        String code;
        int flagResourceId;
        String name = "";
        String serverId;

        VPNRegion(String countryCode, String name, int flagResourceId) {
            this.code = countryCode;
            this.name = name;
            this.flagResourceId = flagResourceId;
        }

        public String getName(Context context) {
            return name;
        }

        public String getImgURL() {
            return Utils.getIMGUrl(code);
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }


    }
}
