/*
 * Opens ServerSelectionActivity under a chosen remote config and checks the tabs and server lists
 * it builds from the "protos" value, using lists served by StandInServer. open sets the config,
 * builds the activity through setup and drains the looper. tabs returns the fragment manager's
 * fragments, and the tests cast them by index as tab order. Lists load off the main thread, so
 * each test waits on adapter counts before it reads items. The last test carries a pick's result
 * intent into MainActivity to check the whole round trip.
 */
package com.valtavo.playvpn;

import static com.valtavo.playvpn.TestHost.remoteConfig;
import static com.valtavo.playvpn.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.valtavo.playvpn.vpnmaster.VPNMasterServer;
import com.valtavo.playvpn.vpnspeed.ServerListAdapterItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerSelectionTest {
    /**
     * Set by open; every test calls open before it touches this field.
     */
    private ServerSelectionActivity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
    }

    @After
    public void tearDown() {
        StandInServer.reset();
    }

    private void open(String... config) {
        // The config is set before the build, so the values are in place while setup runs the
        // activity's lifecycle.
        remoteConfig(config);
        activity = Robolectric.buildActivity(ServerSelectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Fragment> tabs() {
        // Index 0, 1 and 2 follow the order of the entries in "protos" that became tabs.
        return activity.getSupportFragmentManager().getFragments();
    }

    @Test
    public void tabsFollowRemoteConfigAndEachListsItsProtocol() {
        // Only ids 0, 1 and 2 become tabs. Id 7 and the non-numeric "x" are skipped, which leaves
        // three tabs, and "Master" is the second.
        open("protos", "[[0,\"Touch\"],[1,\"Master\"],[2,\"Speed\"],[7,\"Later\"],[\"x\",\"Bad\"]]");
        TabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabLayout.getTabCount());
        assertEquals("Master", tabLayout.getTabAt(1).getText().toString());

        ServerListFragment touch = (ServerListFragment) tabs().get(0);
        ServerListFragment master = (ServerListFragment) tabs().get(1);
        ServerListFragment speed = (ServerListFragment) tabs().get(2);
        // The counts 6, 5 and 4 are what the server's lists give each protocol. Waiting on all
        // three at once covers loads that finish in any order.
        waitFor(() -> touch.adapter.getCount() == 6 && master.adapter.getCount() == 5 && speed.adapter.getCount() == 4);

        // Master: the optimal server first, then by country.
        List<String> masterNames = new ArrayList<>();
        for (int i = 0; i < 5; i++) masterNames.add(((VPNMasterServer) master.adapter.getItem(i)).hostName);
        // The optimal server (nl) comes first and the rest follow by country, so Germany is second
        // and the US is last.
        assertEquals("nl-master-1", masterNames.get(0));
        assertEquals("de-master-1", masterNames.get(1));
        assertEquals("us-master-1", masterNames.get(4));
        // Speed: the unlisted country is dropped; sorted by country name.
        List<String> speedNames = new ArrayList<>();
        for (int i = 0; i < 4; i++) speedNames.add(((ServerListAdapterItem) speed.adapter.getItem(i)).getServerName());
        // Countries are sorted by name, but Tokyo comes before Osaka, so servers within one
        // country are not sorted by city.
        assertEquals(List.of("Germany - Berlin", "Japan - Tokyo", "Japan - Osaka", "United Kingdom - London"), speedNames);

        touch.onRefresh();
        // Refreshing keeps the count at 6, so a reload replaces the list rather than adding to it.
        waitFor(() -> !touch.refreshLayout.isRefreshing());
        assertEquals(6, touch.adapter.getCount());
    }

    @Test
    public void anUnreadableProtocolListShowsNoTabs() {
        // An empty "protos" string cannot be parsed, and the activity then shows zero tabs instead
        // of failing.
        open("protos", "");
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void aFailedLoadShowsTheToast() {
        // Only the Master server list fails here, with a 500.
        StandInServer.answer("api.vpn-master.example", "/servers", 500, "");
        open("protos", "[[1,\"Master\"]]");

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // startsWith is used because the toast text goes on past the protocol id.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Protocol 1 Server Loading Failed"));
    }

    @Test
    public void expandableListsGroupByCountryWithOneGroupOpen() {
        // The per-protocol keys, suffixed with the protocol id, switch both tabs to
        // ExpandableServerListFragment.
        open("protos", "[[1,\"Master\"],[2,\"Speed\"]]", "expandable_list_supported_1", "yes", "expandable_list_supported_2", "yes");
        ExpandableServerListFragment master = (ExpandableServerListFragment) tabs().get(0);
        ExpandableServerListFragment speed = (ExpandableServerListFragment) tabs().get(1);
        // Master has 4 groups, the optimal group plus three countries, while Speed has 3
        // countries. Speed's group 1 is Japan, with 2 servers.
        waitFor(() -> master.adapter.getGroupCount() == 4 && speed.adapter.getGroupCount() == 3);
        assertEquals(2, speed.adapter.getChildrenCount(1));

        // Each group header reads "name (count)", and the optimal group comes first.
        assertEquals("Optimal Servers (1)", ((TextView) master.adapter.getGroupView(0, false, null, master.listView).findViewById(R.id.regionSpinnerRowText)).getText().toString());
        assertEquals("Japan (2)", ((TextView) master.adapter.getGroupView(2, false, null, master.listView).findViewById(R.id.regionSpinnerRowText)).getText().toString());
        ExpandableListView list = master.listView;
        list.expandGroup(1);
        list.expandGroup(2);
        // Expanding group 2 collapsed group 1, so only one group stays open at a time.
        assertFalse(list.isGroupExpanded(1));
        assertTrue(list.isGroupExpanded(2));
    }

    @Test
    public void aPickReturnsToTheMainScreenWhichShowsIt() {
        open("protos", "[[0,\"Touch\"]]");
        ServerListFragment touch = (ServerListFragment) tabs().get(0);
        waitFor(() -> touch.adapter.getCount() == 6);

        // Clicks the fourth row, whose server is in Japan.
        TestHost.pick(touch.listView, 3);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // 10001 is the result code MainActivity must see; it is passed back unchanged below.
        assertEquals(10001, shadowOf(activity).getResultCode());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.current_location).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(ServerSelectionActivity.class.getName(), request.getComponent().getClassName());
        // Feeds the pick back as the answer to MainActivity's request, and its location label then
        // shows the picked server's country.
        shadowOf(main).receiveResult(request, 10001, result);
        assertEquals("Japan", ((TextView) main.findViewById(R.id.current_location)).getText().toString());
    }
}
