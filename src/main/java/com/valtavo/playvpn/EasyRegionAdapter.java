/*
 * ArrayAdapter of countries that begins with an "Optimal Location" entry, which has code "none"
 * and no flag URL. The closed view and the drop-down rows both come from getCustomView, which
 * recycles rows through a ViewHolder and loads flags with Glide. setServers appends countries
 * after the existing entries, and reloading resets the list to the single default entry.
 */
package com.valtavo.playvpn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtavo.playvpn.vpngate.Country;

import java.util.List;

public class EasyRegionAdapter extends ArrayAdapter<Country> {
    Context m_context;

    private static class ViewHolder {
        public TextView name;
        public ImageView icon;
    }

    public EasyRegionAdapter(Context context) {
        super(context, R.layout.region_spinner_row);
        m_context = context;
        add(new Country("Optimal Location", "none", null));
    }

    /**
     * Matches codes without regard to case, so "de" finds a country stored as "DE". Returns null
     * for a null code or when nothing matches; the "none" entry can match as well.
     */
    public Country getCountryWithCode(String code) {
        if (code != null) {
            for (int i = 0; i < getCount(); i++) {
                Country country = getItem(i);
                if (country != null) {
                    if (code.toLowerCase().equals(country.getCode().toLowerCase())) {
                        return country;
                    }
                }
            }
        }
        return null;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a new row is inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.region_spinner_row, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.regionSpinnerRowText);
            holder.icon = (ImageView) convertView.findViewById(R.id.regionSpinnerRowImage);
            convertView.setTag(holder);
        }
        Country country = getItem(position);
        holder.name.setText(country.getName());
        // Cancels any pending flag load on a recycled row, so a slow earlier request cannot
        // overwrite this row's image.
        Glide.with(m_context).clear(holder.icon);
        // A null flag URL, as on the default entry, shows a down-arrow icon instead.
        if (country.getFlagURL() == null) {
            holder.icon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        } else {
            Glide.with(m_context).load(country.getFlagURL()).placeholder(R.drawable.any_server_icon).into(holder.icon);
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public void reloading() {
        clear();
        add(new Country("Optimal Location", "none", null));
    }


    /**
     * Adds each country after the current items without clearing them, so call reloading() first
     * to avoid duplicates on a second load.
     */
    public void setServers(List<Country> servers) {
        int serverSize = servers.size();
        for (int i = 0; i < serverSize; i++) {
            add(servers.get(i));
        }
        notifyDataSetChanged();
    }
}
