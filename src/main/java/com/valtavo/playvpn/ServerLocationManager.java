/*
 * Picks VPN servers from three backends, each identified by a small int protocol constant, and
 * connects to them. getOptimalServerLocation settles on one protocol, choosing at random from
 * remote config when asked to autoselect. It fetches that backend's server list and hands the
 * listener a ServerLocation whose extras hold the chosen server as JSON.
 * loadAndConnectServerConfig later takes such a ServerLocation, fetches its config through the
 * same protocol, and drives a VPNConnector: onServerLoadingSuccess then startVPN, or
 * onServerLoadingFailed with a Toast. The last choice is kept as Gson JSON under the one
 * preferences key "lastProfile", which saveProfile, getProfile and clearProfile share.
 */
package com.valtavo.playvpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavo.playvpn.core.VPNConfig;
import com.valtavo.playvpn.core.Vpnapi;
import com.valtavo.playvpn.vpnmaster.Api;
import com.valtavo.playvpn.vpnmaster.VPNMasterServer;
import com.valtavo.playvpn.vpnspeed.ServerConfigResponse;
import com.valtavo.playvpn.vpnspeed.ServerListAdapterItem;
import com.valtavo.playvpn.vpnspeed.ServerListResponse;
import com.valtavo.playvpn.vpnspeed.SpeedApi;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerLocationManager {
    public static final int PROTOCOL_TOUCH = 0;
    public static final int PROTOCOL_MASTER = 1;
    public static final int PROTOCOL_SPEEDVPN= 2;
    public static final int PROTOCOL_AUTOSELECT= -1;
    /**
     * Reads the remote config key built from the protocol id, e.g. "expandable_list_supported_1"
     * for protocol 1; only the exact value "yes" counts, so a missing key or "Yes" gives false.
     */
    public static boolean isExpandableListSupported(int protocol){
        String data = FirebaseRemoteConfig.getInstance().getString("expandable_list_supported_"+protocol);
        return data != null && data.equals("yes");
    }
    public static void saveProfile(SharedPreferences pref, ServerLocation response){
        String json = new Gson().toJson(response);
        pref.edit().putString("lastProfile",json).apply();
    }
    public static void clearProfile(SharedPreferences pref){
        pref.edit().remove("lastProfile").apply();
    }
    /**
     * clearLastProfile is consulted only when returnLastProfile is false; when returnLastProfile
     * is true but nothing is saved, the stored key is left alone and the default is returned.
     */
    public static ServerLocation getProfile(SharedPreferences pref, boolean returnLastProfile, boolean clearLastProfile)  {
        if(returnLastProfile){
            if(pref.contains("lastProfile"))
                return new Gson().fromJson(pref.getString("lastProfile",null),ServerLocationManager.ServerLocation.class);
        }else if(clearLastProfile){
            clearProfile(pref);
        }
        // The fallback is the default touch location relabelled as autoselect, so passing it to
        // getOptimalServerLocation makes that method choose the protocol.
        return getDefaultServerLocation().withProtocol(PROTOCOL_AUTOSELECT);
    }

    /**
     * countryCode "any" is later mapped to no region by loadAndConnectServerConfig, letting the
     * touch backend choose the region.
     */
    private static ServerLocationManager.ServerLocation getDefaultServerLocation(){
        return new ServerLocation()
                .withLocationName("Optimal Server")
                .withCountryCode("any")
                .withProtocol(PROTOCOL_TOUCH);
    }


    /**
     * The listener is required because each branch reports only through it; the touch branch calls
     * it straight away, the other two from their API callbacks. A protocol matching no branch
     * calls nothing.
     */
    public static void getOptimalServerLocation(Context context, int protocol, onOptimalServerLoadedListener listener){
        if(listener == null) throw new RuntimeException("Optimal Server Listener cannot be null");
        if(protocol == PROTOCOL_AUTOSELECT){
            JSONArray supportedProtocols;
            try {
                supportedProtocols = new JSONArray(FirebaseRemoteConfig.getInstance().getString("allowed_optimal_protos"));
                // For a config value of [1,2] one of the two ids is picked at random; an empty
                // array makes nextInt(0) throw, which lands in the catch just like missing or
                // unparsable JSON does.
                protocol = supportedProtocols.getInt(new Random().nextInt(supportedProtocols.length()));
            } catch (Exception ignored) {
                protocol = PROTOCOL_TOUCH;
            }
        }
        // The touch backend needs no list fetch here; the server is resolved only when the config
        // is loaded.
        if(protocol == PROTOCOL_TOUCH){
            listener.onOptimalServerLoaded(getDefaultServerLocation());
        }
        else if(protocol == PROTOCOL_MASTER){
            Api api = new Api(context);
            api.getServerList(new Api.onVPNCountriesLoaded() {
                @Override
                public void onLoaded(JSONArray countries) {
                    Gson gson = new Gson();
                    List<VPNMasterServer> servers = gson.fromJson(countries.toString(), new TypeToken<List<VPNMasterServer>>(){}.getType());
                    Collections.sort(servers, new Comparator<VPNMasterServer>() {
                        @Override
                        public int compare(VPNMasterServer o1, VPNMasterServer o2) {
                            // o2 is compared against o1, so the order is descending and the
                            // highest score comes first.
                            return Integer.valueOf(o2.score).compareTo(o1.score);
                        }
                    });
                    // Picks at random among the top 15 to spread users out: with 40 servers the
                    // index is 0 to 14, with 6 servers it is 0 to 5.
                    VPNMasterServer bestServer = servers.get(new Random().nextInt(Math.min(15,servers.size())));
                    // When enabled, an entry named "Fastest Location" overrides the random pick;
                    // if none exists, the random pick stands.
                    if (FirebaseRemoteConfig.getInstance().getString("master_optimal_try_fastest").equals("yes")) {
                        for (int i = 0; i < servers.size(); i++) {
                            VPNMasterServer server = servers.get(i);
                            if (server.countryName.equals("Fastest Location")) {
                                bestServer = server;
                                break;
                            }
                        }
                    }
                    if (bestServer != null) {
                        // Called before the server is serialized into extras, so whatever it sets
                        // travels with the stored JSON to loadAndConnectServerConfig.
                        bestServer.setCertificate();
                        // extras carries the whole server object; the master branch of
                        // loadAndConnectServerConfig sends it back to the API to fetch that
                        // server's config.
                        ServerLocation location =   new ServerLocation()
                                .withLocationName(bestServer.countryName)
                                .withProtocol(PROTOCOL_MASTER)
                                .withCountryCode(bestServer.countryCode)
                                .withServerImgURL(Utils.getIMGUrl(bestServer.countryCode))
                                .withExtras(gson.toJson(bestServer));
                        listener.onOptimalServerLoaded(location);
                    }
                    else onFailure();

                }

                @Override
                public void onFailure() {
                    // A failed fetch still hands the listener a location, the touch default, so
                    // the caller is not left waiting.
                    listener.onOptimalServerLoaded(getDefaultServerLocation());
                }
            });
        }else if(protocol == PROTOCOL_SPEEDVPN) {
            SpeedApi speedApi = new SpeedApi(context);
            speedApi.getServerList(new SpeedApi.onVPNCountriesLoaded() {

                @Override
                public void onLoaded(ServerListResponse countries) {
                    List<ServerListAdapterItem> serverList = new ArrayList<>();
                    List<ServerListResponse.SpeedServerConfig> filteredObjectList = countries.getServers();
                    for (ServerListResponse.SpeedServerConfig speedServerConfig : filteredObjectList) {
                        speedServerConfig.setOports(speedServerConfig.oports);
                        speedServerConfig.setTports(speedServerConfig.tports);
                        // Each regular server is converted into the adapter item type so both
                        // lists can be merged and sorted together.
                        serverList.add(ServerListAdapterItem.parse(speedServerConfig));
                    }
                    // Pro servers join the pool only when remote config says "yes"; otherwise only
                    // the regular servers compete.
                    if (FirebaseRemoteConfig.getInstance().getString("speed_include_pro_servers").equals("yes")) {
                        filteredObjectList = countries.getPro_servers();
                        for (ServerListResponse.SpeedServerConfig speedServerConfig : filteredObjectList) {
                            speedServerConfig.setOports(speedServerConfig.oports);
                            speedServerConfig.setTports(speedServerConfig.tports);
                            serverList.add(ServerListAdapterItem.parse(speedServerConfig));
                        }
                    }
                    Collections.sort(serverList, new Comparator<ServerListAdapterItem>() {
                        @Override
                        public int compare(ServerListAdapterItem o1, ServerListAdapterItem o2) {
                            // Ascending by load, so the least loaded servers come first and make
                            // up the random top-15 pool below.
                            return Integer.valueOf(o1.load).compareTo(o2.load);
                        }
                    });
                    ServerListAdapterItem bestServer = serverList.get(new Random().nextInt(Math.min(15,serverList.size())));
                    if (bestServer != null) {
                        // The image URL takes the country code in lower case, while countryCode
                        // itself is stored as the backend returned it.
                        listener.onOptimalServerLoaded(new ServerLocation()
                                .withLocationName(bestServer.getServerName())
                                .withProtocol(PROTOCOL_SPEEDVPN)
                                .withCountryCode(bestServer.getCountry())
                                .withServerImgURL(Utils.getIMGUrl(bestServer.getCountry().toLowerCase()))
                                .withExtras(new Gson().toJson(bestServer)));
                    }
                    else onFailure();
                }

                @Override
                public void onFailure() {
                    listener.onOptimalServerLoaded(getDefaultServerLocation());
                }
            });
        }
    }
    /**
     * Dispatches on serverLocation.protocol, and extras must hold the JSON matching that protocol.
     * A protocol matching no branch, including autoselect, makes no call on the listener.
     */
    public static void loadAndConnectServerConfig(Context context, ServerLocation serverLocation,VPNConnector listener){
        if(listener == null) throw new RuntimeException("VPN Connector Listener cannot be null");
        if(serverLocation.protocol == PROTOCOL_TOUCH){
            final  String region = serverLocation.countryCode;
            new AsyncTask<Void, Void, String>(){
                @Override
                protected String doInBackground(Void... voids) {
                    try {
                        Vpnapi api = new Vpnapi(context);
                        // "any", set by the default location, is sent as a null region.
                        String regionParam = region.equals("any") ? null : region;
                        JSONObject responseData = api.getConfig(regionParam);
                        // Both overload results are turned into one sentinel string so
                        // onPostExecute can show the overload message instead of a generic
                        // failure.
                        if (responseData.getString("result").equals("TRAFFIC_EXCEED")||responseData.getString("result").equals("SERVER_UNAVAILABLE")) {
                            return "exceed_error";
                        }else{
                            // The parsed config text is what startVPN receives on success.
                            return VPNConfig.parse(responseData);
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        // A null result tells onPostExecute that loading failed; the exception is
                        // already recorded here.
                        return null;
                    }
                }
                @Override
                protected void onPostExecute(String msg) {
                    // onPostExecute runs on the main thread, so the Toasts here need no posting.
                    try{
                        // Both null, from an exception, and an empty parsed config count as
                        // failure.
                        if(msg == null || msg.isEmpty()) {
                            listener.onServerLoadingFailed();
                        }else if(msg.equals("exceed_error")){
                            listener.onServerLoadingFailed();
                            Toast.makeText(context,"This Server Seems to be overloaded or unavailable. Please try another server or try after some time.",Toast.LENGTH_LONG).show();
                        }
                        else{
                            // Success is reported before startVPN; if startVPN throws, the catch
                            // also reports failure, so a listener can see success then failure.
                            listener.onServerLoadingSuccess();
                            listener.startVPN(msg, getProfileName(serverLocation.protocol));
                        }
                    }catch (Exception e){
                        FirebaseCrashlytics.getInstance().recordException(e);
                        listener.onServerLoadingFailed();
                        Log.e("PowerVPN","err",e);
                        Toast.makeText(context,"Unknown Error Encountered",Toast.LENGTH_LONG).show();
                    }
                }
            }.execute();
        }else if(serverLocation.protocol == PROTOCOL_MASTER) {
            Api api = new Api(context);
            // The extras string here is the serialized VPNMasterServer written by
            // getOptimalServerLocation.
            api.loadServerConfig(serverLocation.getExtras(), new Api.onServerConfigLoaded() {
                @Override
                public void onLoaded(JSONObject data) {
                    try {
                        Gson gson = new Gson();
                        VPNMasterServer server = gson.fromJson(data.toString(),VPNMasterServer.class);
                        // The config is decrypted in place; configData, userName and password are
                        // read only after this call.
                        server.decryptServerConfig();
                        listener.onServerLoadingSuccess();
                        listener.startVPN(server.configData,getProfileName(serverLocation.protocol), server.userName,server.password);
                    } catch (Exception e) {
                        Log.e("PowerVPN","error",e);
                        listener.onServerLoadingFailed();
                        Toast.makeText(context,R.string.unable_to_connect_try_different,Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure() {
                    listener.onServerLoadingFailed();
                    // Only the Toast is posted to the UI thread; the failure callback above runs
                    // on whatever thread delivers onFailure.
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,R.string.unable_to_connect_try_different,Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        }else if(serverLocation.protocol == PROTOCOL_SPEEDVPN){
            // The extras are read as a ServerListAdapterItem, the type stored by the speed branch
            // of getOptimalServerLocation.
            ServerListAdapterItem server = new Gson().fromJson(serverLocation.getExtras(), ServerListAdapterItem.class);
            SpeedApi api = new SpeedApi(context);
            api.loadServerConfig(new SpeedApi.onServerConfigLoaded() {
                @Override
                public void onLoaded(ServerConfigResponse data) {
                    // Stops before touching the UI or the listener when no context is available.
                    if(context == null) return;
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Success is reported before the profile text is parsed, so a
                                // parse error here gives success followed by failure.
                                listener.onServerLoadingSuccess();
                                ConfigParser cp = new ConfigParser();
                                cp.parseConfig(new StringReader(data.openVpn.getProfile()));
                                VpnProfile profile = cp.convertProfile();
                                // The server item fills in its own connection details on the
                                // parsed profile, always with UDP in this path.
                                server.prepareProfile(profile, OpenVPN_Protocol.UDP);
                                listener.startVPN(profile,getProfileName(serverLocation.protocol));
                            } catch (Exception e) {
                                Log.e("PowerVPN","error",e);
                                listener.onServerLoadingFailed();
                                Toast.makeText(context,R.string.unable_to_connect,Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }

                @Override
                public void onFailure() {
                    if(context == null) return;
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onServerLoadingFailed();
                            Toast.makeText(context,R.string.unable_to_connect_try_diffrent,Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        }
    }
    public interface onOptimalServerLoadedListener{
        void onOptimalServerLoaded(ServerLocation serverLocation);
    }
    /**
     * Only master and touch get their own names; speed, autoselect and any other value all map to
     * the third name.
     */
    public static String getProfileName(int protocol){
        if(protocol == PROTOCOL_MASTER)return "DeltaVPN 3";
        else if(protocol == PROTOCOL_TOUCH) return "DeltaVPN 1";
        else return "DeltaVPN 2";
    }
    /**
     * Autoselect and any unlisted id give "unknown".
     */
    public static String getProtocolTag(int protocol){
        if(protocol == PROTOCOL_MASTER)
            return "master";
        else if(protocol == PROTOCOL_TOUCH)
            return "touch";
        else if(protocol == PROTOCOL_SPEEDVPN)
            return "vpnspeed";
        else
            return "unknown";
    }
    /**
     * Holds one choice of server: protocol, country, display name, image URL and extras. The
     * with... setters return this so they chain. Gson serializes it for the saved profile, and
     * Parcelable carries it between components, e.g. the "serverLocation" result extra.
     */
    public static class ServerLocation implements Parcelable
    {
        private int protocol;
        private String countryCode;
        private String locationName;
        private String serverImgURL;
        private boolean isPremium;
        /**
         * JSON of the backend-specific server object; its type depends on protocol, so the two
         * must be set together.
         */
        private String extras;
        public String getExtras() {
            return extras;
        }
        public ServerLocation withExtras(String extras) {
            this.extras = extras;
            return this;
        }
        public boolean isPremium() {
            return isPremium;
        }
        public int getProtocol() {
            return protocol;
        }
        public String getCountryCode() {
            return countryCode;
        }
        public String getLocationName() {
            return locationName;
        }
        public String getServerImgURL() {
            return serverImgURL;
        }
        public ServerLocation withProtocol(int protocol) {
            this.protocol = protocol;
            return this;
        }
        public ServerLocation withCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }
        public ServerLocation setPremium(boolean premium) {
            isPremium = premium;
            return this;
        }
        public ServerLocation withLocationName(String locationName) {
            this.locationName = locationName;
            return this;
        }
        public ServerLocation withServerImgURL(String serverImgURL) {
            this.serverImgURL = serverImgURL;
            return this;
        }
        /**
         * protocol is not set here, so it keeps the int default 0, which is PROTOCOL_TOUCH.
         */
        public static ServerLocation create(String countryCode, String locationName,String serverImgURL
        ){
            return new ServerLocation()
                    .withCountryCode(countryCode)
                    .withLocationName(locationName)
                    .withServerImgURL(serverImgURL);
        }
        /**
         * Instances come from create or a with... chain; the no-argument constructor is also what
         * Gson uses when reading the saved profile.
         */
        protected ServerLocation() {
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them; changing one side
         * without the other shifts every field.
         */
        protected ServerLocation(Parcel in) {
            countryCode = in.readString();
            locationName = in.readString();
            serverImgURL = in.readString();
            extras = in.readString();
            protocol = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(countryCode);
            dest.writeString(locationName);
            dest.writeString(serverImgURL);
            dest.writeString(extras);
            dest.writeInt(protocol);
        }

        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
         */
        public static final Creator<ServerLocation> CREATOR = new Creator<ServerLocation>() {
            @Override
            public ServerLocation createFromParcel(Parcel in) {
                return new ServerLocation(in);
            }

            @Override
            public ServerLocation[] newArray(int size) {
                return new ServerLocation[size];
            }
        };
    }
}
