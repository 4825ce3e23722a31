/*
 * A bottom sheet holding one list from the countries layout. Callers set an adapter and an item
 * click listener before it shows. Both are applied to the list found in onCreateView once
 * onActivityCreated runs.
 */
package com.valtavo.playvpn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class CountrySelectBottomSheet extends CancelListenerBottomSheetFragment {

    ListView listView;
    BaseAdapter adapter;
    AdapterView.OnItemClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.fragment_bottom_sheet_countries,
                container, false);
        listView = (ListView) v.findViewById(R.id.countryList);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);

        // The setters only store their values, so they must be called before this runs; later
        // calls do not reach the list.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void  setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.listener = listener;
    }
}
