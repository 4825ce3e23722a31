/*
 * Runs NetworkUtils.load against the page StandInServer serves for the vpngate host and checks the
 * countries it parses. The helper turns the callback into a CompletableFuture that completes with
 * the list on success or with null on failure, so each test blocks on it with a 20 s timeout.
 */
package com.valtavo.playvpn.vpngate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    /** Completes with the countries, or with null when the load fails. */
    private static CompletableFuture<List<Country>> load() {
        CompletableFuture<List<Country>> result = new CompletableFuture<>();
        NetworkUtils networkUtils = new NetworkUtils();
        // The callback is set before load, so a result that comes back quickly still reaches it.
        networkUtils.setOnServerLoadedCallback(new NetworkUtils.onServersLoadedCallback() {
            @Override
            public void onServersLoaded(List<Country> countries) {
                result.complete(countries);
            }

            @Override
            public void onServerLoadFailure() {
                // null marks failure, since a success always passes a list.
                result.complete(null);
            }
        });
        networkUtils.load();
        return result;
    }

    @Test
    public void countriesComeSortedByNameEachWithItsServers() throws Exception {
        // get throws TimeoutException if neither callback runs within 20 s.
        List<Country> countries = load().get(20, TimeUnit.SECONDS);

        List<String> names = new ArrayList<>();
        for (Country country : countries) names.add(country.getName());
        // The idle Thai server (0 sessions) is dropped; Japan's two servers share one country.
        assertEquals(List.of("Japan", "Korea Republic of", "United States"), names);
        Country japan = countries.get(0);
        assertEquals("JP", japan.getCode());
        // The flag address is built from the country code.
        assertEquals("https://www.vpngate.net/images/flags/JP.png", japan.getFlagURL());
        assertEquals(2, japan.getServers().size());
        Server first = japan.getServers().get(0);
        assertEquals("public-vpn-101.opengw.net", first.hostName);
        // Score, speed and sessions are read from the page as numbers.
        assertEquals(1204311, first.score);
        assertEquals(120, first.speed);
        assertEquals(41, first.vpnSessions);
        assertEquals("https://www.vpngate.net/en/servers/jp1.html", first.loadURL);
        // Japan's servers keep the order the page lists them in.
        assertEquals("public-vpn-202.opengw.net", japan.getServers().get(1).hostName);
    }

    @Test
    public void aNonOkAnswerOrAPageWithoutTheHostTableReachesTheFailureCallback() throws Exception {
        // A non-OK status fails the load.
        StandInServer.answer("www.vpngate.net", "/en/", 503, "");
        assertTrue(load().get(20, TimeUnit.SECONDS) == null);

        // A 200 answer fails too when the page has no host table to parse.
        StandInServer.answer("www.vpngate.net", "/en/", 200, "<html><body>Maintenance</body></html>");
        assertTrue(load().get(20, TimeUnit.SECONDS) == null);
    }
}
