/*
 * Fetches the host list page asynchronously with OkHttp, parses it with HtmlParser, groups the
 * servers into Country objects and hands the countries, sorted by name, to the registered
 * callback. Callers set the callback and then call load, and destroy cancels the latest call.
 * OkHttp runs these callbacks on its background thread, not the main thread.
 */
package com.valtavo.playvpn.vpngate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkUtils {

    private static String VPNGATE_URL = "https://www.vpngate.net/en/";

    private OkHttpClient okHttpClient;

    private Request request;

    /**
     * Only the latest call is kept, so if load ran more than once, destroy cancels just that one.
     */
    private Call mCall;

    onServersLoadedCallback callback;

    public NetworkUtils() {
        okHttpClient = new OkHttpClient.Builder().build();

        if (request == null)
            request = new Request.Builder().url(VPNGATE_URL).build();
    }

    public void destroy() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    public void load() {
        mCall = okHttpClient.newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (callback != null)
                    callback.onServerLoadFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    List<Server> servers;
                    try {
                        // parse already handles IOException itself; this catches unchecked errors
                        // such as a missing table or an unparsable number.
                        servers = HtmlParser.parse(response);
                    } catch (RuntimeException e) {
                        if (callback != null)
                            callback.onServerLoadFailure();
                        return;
                    }
                    List<Country> countries = new ArrayList<>();

                    for (int i = 0; i < servers.size(); i++) {
                        Server server = servers.get(i);
                        Country country = new Country(server.countryLong, server.countryShort, server.flagIMG);

                        // indexOf compares with Country.equals, and the first server of each group
                        // creates the entry, so three servers from two countries give two entries.
                        int index = countries.indexOf(country);
                        if (index == -1) {
                            country.addServer(servers.get(i));
                            countries.add(country);
                        } else {
                            countries.get(index).addServer(server);
                        }
                    }

                    // Orders by getName with String.compareTo, which is case-sensitive.
                    Collections.sort(countries, new Comparator<Country>() {
                                @Override
                                public int compare(Country c1, Country c2) {
                                    return c1.getName().compareTo(c2.getName());
                                }
                            }
                    );

                    if (callback != null)
                        callback.onServersLoaded(countries);
                }
                else {
                    // Closes the unread body before reporting failure.
                    response.close();
                    if (callback != null)
                        callback.onServerLoadFailure();
                }
            }
        });
    }

    /**
     * Must be set before the response arrives, because a null callback drops both results and
     * failures without notice.
     */
    public void setOnServerLoadedCallback(onServersLoadedCallback callback) {
        this.callback = callback;
    }

    public interface onServersLoadedCallback {
        public void onServersLoaded(List<Country> countries);

        public void onServerLoadFailure();
    }
}
