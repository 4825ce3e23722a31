package com.valtavo.playvpn.vpnmaster;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the master protocol's API: the server list, and one server's config with its user,
 * password and config encrypted under CERTIFICATE (see Utils.decryptMasterServer). Callbacks run
 * on an OkHttp thread.
 */
public class Api {
    private static final String API_URL = "https://api.vpn-master.example";
    public static final String CERTIFICATE = "vpn-master-client-2019";

    /**
     * One static client for every instance, so OkHttp's connection pool and threads are shared.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    private final Context context;

    public Api(Context context) {
        this.context = context;
    }

    public void getServerList(final onVPNCountriesLoaded callback) {
        // A body that is not a JSON array throws inside the handler and ends in onFailure.
        enqueue(new Request.Builder().url(API_URL + "/servers").build(),
                body -> callback.onLoaded(new JSONArray(body)), callback::onFailure);
    }

    /**
     * extras is the chosen server's JSON, as the server list gave it.
     */
    public void loadServerConfig(String extras, final onServerConfigLoaded callback) {
        // extras is posted unchanged as the JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), extras);
        enqueue(new Request.Builder().url(API_URL + "/server-config").post(body).build(),
                answer -> callback.onLoaded(new JSONObject(answer)), callback::onFailure);
    }

    private interface BodyHandler {
        void handle(String body) throws Exception;
    }

    /**
     * A failed request, an error status or a body the handler cannot read all end in onFailure.
     */
    private static void enqueue(Request request, final BodyHandler handler, final Runnable onFailure) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException is dropped; callers get no reason for the failure.
                onFailure.run();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Error statuses are thrown into the same catch, so onFailure runs once for
                    // them.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // string() reads the whole body and closes it.
                    handler.handle(response.body().string());
                } catch (Exception e) {
                    // An exception thrown from the caller's onLoaded is caught here too, so
                    // onFailure can follow an onLoaded that already started.
                    onFailure.run();
                }
            }
        });
    }

    public interface onVPNCountriesLoaded {
        void onLoaded(JSONArray countries);

        void onFailure();
    }

    public interface onServerConfigLoaded {
        void onLoaded(JSONObject data);

        void onFailure();
    }
}
