/*
 * Shows one tab per server protocol so the user can pick a server location, and returns the pick
 * to the caller. The tab list comes from the remote config string "protos", a JSON array of [id,
 * title] pairs. Entries with unknown ids are removed before the pager adapter is built. Each tab
 * holds an expandable or a flat list fragment, chosen per protocol by
 * ServerLocationManager.isExpandableListSupported. onServerSelected, the listener method this
 * activity implements, packs the chosen ServerLocation into the result Intent and closes the
 * screen.
 */
package com.valtavo.playvpn;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONArray;

public class ServerSelectionActivity extends AppCompatActivity implements onServerSelectedListener {

    TabLayout tabLayout;
    ViewPager pager;
    JSONArray protocol_data = new JSONArray();


    /**
     * Drops entries whose protocol id is above 2, the highest known id, so no tab is built for a
     * protocol this code cannot load. An entry that fails to parse is logged and dropped too.
     */
    private void removeUnsupportedProtos(){
        for(int i = 0 ; i< protocol_data.length();i++){

            try{
                JSONArray protocol = protocol_data.getJSONArray(i);
                if(protocol.getInt(0)>2){
                    protocol_data.remove(i);
                    // the next entry has shifted into this index
                    i--;
                }
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().recordException(e);
                protocol_data.remove(i);
                i--;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_selection);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.viewpager);
        try {
            // Each entry is read as a two-element array: index 0 is the protocol id, index 1 the
            // tab title.
            protocol_data = new JSONArray(FirebaseRemoteConfig.getInstance().getString("protos"));
            removeUnsupportedProtos();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Keeps every tab alive so switching does not reload lists. If parsing failed above,
        // protocol_data stays empty and no tab is shown.
        pager.setOffscreenPageLimit(protocol_data.length()-1);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),protocol_data));
        tabLayout.setupWithViewPager(pager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // The toolbar's up arrow behaves like the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onServerSelected(ServerLocationManager.ServerLocation location) {
        Intent data = new Intent();
        data.putExtra("serverLocation",location);
        // The result code is 10001 rather than RESULT_OK, so the caller must check for that value;
        // the location travels as a Parcelable under "serverLocation".
        setResult(10001,data);
        finish();
    }


    /**
     * Builds one fragment per [id, title] entry of the filtered protocol array.
     */
    public static class MyPagerAdapter extends FragmentStatePagerAdapter {
        private int NUM_ITEMS;
        private JSONArray protocol_data;

        public MyPagerAdapter(FragmentManager fragmentManager, JSONArray fastest_locations) {
            // With this behavior, fragments are told when their tab becomes visible through
            // setUserVisibleHint.
            super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
            protocol_data = fastest_locations;
            // The count is fixed when the adapter is built, so later changes to the array do not
            // change the number of tabs.
            NUM_ITEMS = protocol_data.length();
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            try{
                int protocol = protocol_data.getJSONArray(position).getInt(0);
                // The tab's fragment type is chosen per protocol id from remote config each time a
                // fragment is created.
                if(ServerLocationManager.isExpandableListSupported(protocol)) return ExpandableServerListFragment.newInstance(protocol);
                else return ServerListFragment.newInstance(protocol);
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().recordException(e);
               // Not reached: removeUnsupportedProtos drops the entries that fail here.
               return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try{
                return protocol_data.getJSONArray(position).getString(1);
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().recordException(e);
                // Falls back to a one-based label, e.g. "Protocol 1" for position 0.
                return "Protocol "+(position+1);
            }
        }
    }
}
