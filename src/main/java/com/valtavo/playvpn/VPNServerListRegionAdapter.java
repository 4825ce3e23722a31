/*
 * Base ArrayAdapter for server region lists that adds a reload() hook for subclasses to refill
 * their items.
 */
package com.valtavo.playvpn;

import android.content.Context;
import android.widget.ArrayAdapter;

public abstract class VPNServerListRegionAdapter<T> extends ArrayAdapter<T>{

    public VPNServerListRegionAdapter(Context context, int resource) {
        super(context, resource);
    }
    public abstract void reload();


}
