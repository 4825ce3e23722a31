/*
 * Supplies image loading for native ad views. Each of the three callbacks receives an image URL
 * string and a target ImageView, logs the URL, and loads it into the view with Glide using the
 * stored context.
 */
package com.valtavo.playvpn.nativeads;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.calrevel.nativead.MatrixNativeAdViewListener;
import com.bumptech.glide.Glide;

public class MatrixNativeAdListener implements MatrixNativeAdViewListener {

    /**
     * Glide.with ties each image request to this context's lifecycle.
     */
    Context context;

    public MatrixNativeAdListener(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return context;
    }

    @Override
    public void loadAdChoice(String s, ImageView imageView) {
        Log.d("PowerVPN", "load the icon : " + s);
        Glide.with(getContext())
                .load(s)
                .into(imageView);
    }

    /**
     * Uses the same logic as loadAdChoice; only the target view differs.
     */
    @Override
    public void loadBanner(String s, ImageView imageView) {
        Log.d("PowerVPN", "load the icon : " + s);
        Glide.with(getContext())
                .load(s)
                .into(imageView);
    }

    @Override
    public void loadIcon(String s, ImageView imageView) {
        Log.d("PowerVPN", "load the icon : " + s);
        Glide.with(getContext())
                .load(s)
                .into(imageView);
    }
}
