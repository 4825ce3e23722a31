// Stand-in for an install-tracking SDK's receiver (an ad-tracking service, not rebuilt): it keeps
// the install referrer it is handed, and init reports the install by logging it.
package act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TrackingReceiver extends BroadcastReceiver {
    private static final String TAG = "TrackingReceiver";
    private static final String PREFS = "install_tracking";

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("referrer", intent.getStringExtra("referrer")).apply();
    }

    public static void init(Context context) {
        String referrer = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("referrer", null);
        Log.i(TAG, "install reported for " + context.getPackageName() + " with referrer " + referrer);
    }
}
