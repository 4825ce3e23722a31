/*
 * Supplies the rows of a region spinner, each showing a Country's name and flag image. The
 * constructor seeds position 0 with a "fastest server" entry, and setServers appends the real
 * countries after it. getView and getDropDownView both delegate to getCustomView, which reuses
 * recycled rows through a ViewHolder stored as the row's tag and loads flags with Glide.
 * getCountryWithCode looks entries up by code, ignoring case.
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

public class VPNGateRegionAdapter extends ArrayAdapter<Country> {
	private static class ViewHolder {
		public TextView name;
		public ImageView icon;
	}

	Context m_context;

	public VPNGateRegionAdapter(Context context) {
		super(context, R.layout.region_spinner_row);
		m_context = context;
		// Position 0 is the fastest-server entry; code "none" lets getCountryWithCode("none") find
		// it, and its null flag URL makes getCustomView show the arrow icon instead of a flag.
		add(new Country(m_context.getString(R.string.fastest_server), "none", null));
	}

	public Country getCountryWithCode(String code) {
		if( code == null)
			return null;

		for(int i=0;i<getCount();i++) {
			Country c = getItem(i);
			// Case is ignored on both sides, so "DE" matches code "de"; the first matching
			// position wins.
			if( c != null && code.toLowerCase().equals(c.getCode().toLowerCase())) {
				return c;
			}
		}
		return null;
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		// A recycled row already carries the ViewHolder set below, so its views are not looked up
		// again.
		if(convertView != null) {
			holder =(ViewHolder)convertView.getTag();
		}
		else {
			LayoutInflater inflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.region_spinner_row, parent, false);
			holder = new ViewHolder();
			holder.name = row.findViewById(R.id.regionSpinnerRowText);
			holder.icon = row.findViewById(R.id.regionSpinnerRowImage);
			row.setTag(holder);
		}

		Country entry = getItem(position);

		holder.name.setText(entry.getName());
		// Cancelling any pending load on a recycled ImageView keeps an earlier row's flag from
		// arriving late in this row.
		Glide.with(m_context).clear(holder.icon);
		if( entry.getFlagURL() == null)
			holder.icon.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
		else {
			Glide.with(m_context).load(entry.getFlagURL())
					.placeholder(R.drawable.any_server_icon)
					.into(holder.icon);
		}

		return row;
	}

	@Override
	public View getDropDownView(int position, View convertView,
								ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	/**
	 * Entries are appended after the existing ones, including the fastest-server entry; nothing is
	 * removed first.
	 */
	public void setServers(List<Country> entries) {
		for(int i=0; i<entries.size();i++) {
			add(entries.get(i));
		}
		notifyDataSetChanged();
	}
}
