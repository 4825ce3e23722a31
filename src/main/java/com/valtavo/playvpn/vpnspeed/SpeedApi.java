/*
 * Talks to the VPN backend over one shared OkHttp client. It posts a device description to fetch
 * the server list, posts another request to fetch certificates and credentials, and can read a
 * bundled encrypted config from assets. The constructor calls Utils.doInit and builds the static
 * client only once, so every instance shares its cache, interceptors and connection pool. Each
 * network call first clears the pool in a background task and then enqueues the request; results
 * reach the caller through the two callback interfaces. getServerList stores the response's cert
 * URL, and later loadServerConfig calls use it in place of their default URL.
 */
package com.valtavo.playvpn.vpnspeed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.sino.app.anyvpn.crypt.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class SpeedApi {
    private static final String host = "https://www.vpn-service.example";
    /**
     * Built on first use by initHttpClient and shared by all instances; later contexts do not
     * change its cache directory.
     */
    public static OkHttpClient okHttpClient;

    private Context context;

    public SpeedApi(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);

        Utils.doInit(context);

        initHttpClient(this.context);
    }

    /**
     * Evicts all pooled connections off the main thread, then runs onRequest from onPostExecute on
     * the main thread, so each call opens fresh connections. onRequest only enqueues, so the main
     * thread is not blocked.
     */
    private static abstract class ConnectionEvictingRequest extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            if (okHttpClient != null && okHttpClient.connectionPool() != null) {
                okHttpClient.connectionPool().evictAll();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            onRequest();
        }

        public abstract void onRequest();
    }

    private static void initHttpClient(Context context) {
        if (okHttpClient == null) {
            final File cacheDirectory = new File(context.getCacheDir(), "http-cache");
            // Responses are cached on disk in http-cache under the app cache directory, capped at
            // 10 MiB.
            Cache cache = new Cache(cacheDirectory, 10 * 1024 * 1024);
            OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                    .cache(cache);


            // Added first, this interceptor wraps the retry interceptor below. Each request passes
            // through it once before the retry logic, whose retries reuse that already-processed
            // request with only the host changed, and the final response passes through it once on
            // the way back.
            okHttpBuilder.addInterceptor(new EncryptDecryptInterceptor());
            // Retries on randomly picked fallback hosts while the response fails or is empty
            okHttpBuilder.addInterceptor(chain -> {
                Request request = chain.request();

                Response response = chain.proceed(request);

                List<String> slist = new ArrayList<>();
                slist.add("mirror-a.example");
                slist.add("mirror-b.example");
                int cnt = slist.size();
                // peekBody copies the whole body without consuming it, so the length test leaves
                // the body readable for outer interceptors and the caller.
                int len = response.peekBody(Long.MAX_VALUE).string().length();

                int index = 0;
                // Makes at most cnt retries, each on a different host drawn at random and removed
                // from slist. Example: the first host answers 500, so a random mirror is tried; if
                // that reply is empty too, the remaining mirror is tried. After that index reaches
                // 2 and the last response is returned whatever its state.
                while (!response.isSuccessful() || len <= 0) {
                    if (index++ >= cnt) {
                        break;
                    }

                    int i = new Random().nextInt(slist.size());
                    String host = slist.get(i);
                    slist.remove(i);

                    HttpUrl httpUrl = request.url().newBuilder().host(host).build();
                    request = request.newBuilder().url(httpUrl).build();

                    // Closes the discarded response to release its resources before the retry.
                    response.close();

                    response = chain.proceed(request);
                    len = response.peekBody(Long.MAX_VALUE).string().length();
                }

                return response;
            });

            okHttpClient = okHttpBuilder.build();
        }
    }

    private SharedPreferences preferences;

    public void getServerList(onVPNCountriesLoaded callback) {
        // Built before the background task runs, so the request carries the device state and
        // currentTime from the moment of the call.
        String json = new Gson().toJson(new ServerListRequest(context));
        new ConnectionEvictingRequest() {
            @Override
            public void onRequest() {
                Call c = okHttpClient.newCall(new Request.Builder()
                        .url(host + "/secureserverlistV2.php")
                        .post(RequestBody.create(MediaType.parse("application/octet-stream"), json.getBytes()))
                        .build());
                c.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callback.onFailure();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The HTTP status is not checked, so a non-JSON error body ends in
                        // onFailure through the parse exception.
                        String responseString = response.body().string();
                        try {
                            JSONObject responseJson = new JSONObject(responseString);

                            // getString throws when cert_url is missing, so such a response is
                            // reported as a failure and the list is not delivered.
                            String caLocation = responseJson.getString("cert_url");
                            preferences.edit().putString("cert", caLocation).apply(); //Cacheing next cert url from list

                            ServerListResponse serverListResponse = new Gson().fromJson(responseJson.toString(), ServerListResponse.class);
                            callback.onLoaded(serverListResponse);
                        } catch (Exception e) {
                            Log.e("PowerVPN", "err", e);
                            callback.onFailure();
                        }
                    }
                });
            }
        }.execute();
    }

    /**
     * Reads the bundled asset enc.power, decrypts it with Utils.decryptStream and parses it as
     * UTF-8 JSON. Any error is sent to Crashlytics and null is returned, so callers must handle
     * null.
     */
    public ServerConfigResponse getLocalServerConfig(Context context) {
        try {
            AssetManager assetManager = context.getAssets();
            InputStream certIs = assetManager.open("enc.power");
            String cert = new String(Utils.decryptStream(certIs), StandardCharsets.UTF_8);
            certIs.close();
            return new Gson().fromJson(cert, ServerConfigResponse.class);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return null;
    }

    // Returns the text between <key> and </key>, without one surrounding newline
    private final String processResponse(String key, String response) {
        String v_key = String.format("<%s>", key);
        String e_key = String.format("</%s>", key);
        // Tags match together with their angle brackets, so "<key>" does not match inside
        // "<ikev_key>". Example: "<ca>\nABC\n</ca>" gives "ABC", and a missing start or end tag
        // gives "".
        int v_start = response.indexOf(v_key);
        String v = "";
        if (v_start != -1) {
            int v_end = response.indexOf(e_key);
            if (v_end != -1) {
                v = response.substring(v_start + v_key.length(), v_end);
            }
        }

        if (v != null && v.startsWith("\n") && v.endsWith("\n")) {
            v = v.substring(1, v.length() - 1);
        }

        return v;
    }

    public void loadServerConfig(onServerConfigLoaded callback) {
        // Uses the cert URL saved by the last successful getServerList; otherwise it falls back to
        // the default endpoint.
        String loadHost = preferences.getString("cert", host + "/scert.php");

        String json = new Gson().toJson(new ServerCertRequest(context));
        new ConnectionEvictingRequest() {
            @Override
            public void onRequest() {
                Call c = okHttpClient.newCall(new Request.Builder()
                        .url(loadHost)
                        .post(RequestBody.create(MediaType.parse("application/octet-stream"), json.getBytes()))
                        .build());
                c.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callback.onFailure();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Turns escaped sequences into literal characters: a backslash followed by
                        // n becomes a newline, and backslash-slash becomes a slash. This restores
                        // line breaks before the tagged blocks are cut out.
                        String body = response.body().string().replaceAll("\\\\n", "\n").replaceAll("\\\\/", "/");
                        ServerConfigResponse config = new ServerConfigResponse();
                        config.openVpn.ca = processResponse("ca", body);
                        config.openVpn.cert = processResponse("cert", body);
                        config.openVpn.key = processResponse("key", body);
                        config.openVpn.static_key = processResponse("static_key", body);

                        config.ikve2.ikev_key = processResponse("ikev_key", body);
                        config.ikve2.remote_id = processResponse("remote_id", body);
                        config.username = processResponse("username", body);
                        config.password = processResponse("password", body);

                        // All eight values must be non-empty; any missing tag makes the whole load
                        // fail instead of delivering a partial config.
                        if (TextUtils.isEmpty(config.openVpn.ca) || TextUtils.isEmpty(config.openVpn.cert) || TextUtils.isEmpty(config.openVpn.key)
                                || TextUtils.isEmpty(config.openVpn.static_key) || TextUtils.isEmpty(config.ikve2.ikev_key)
                                || TextUtils.isEmpty(config.ikve2.remote_id) || TextUtils.isEmpty(config.username)
                                || TextUtils.isEmpty(config.password)) {
                            Log.d("PowerVPN", "config loading failed");
                            callback.onFailure();
                            return;
                        }

                        Log.d("PowerVPN", "response:" + response.body().string());
                        try {
                            Log.d("PowerVPN", "loaded server config");

                            callback.onLoaded(config);
                        } catch (Exception e) {
                            callback.onFailure();
                        }
                    }
                });
            }
        }.execute();
    }

    /**
     * Both callbacks run on OkHttp's worker thread, not on the main thread.
     */
    public interface onServerConfigLoaded {
        void onFailure();

        void onLoaded(ServerConfigResponse response);
    }

    public interface onVPNCountriesLoaded {
        void onFailure();

        void onLoaded(ServerListResponse response);
    }
}
