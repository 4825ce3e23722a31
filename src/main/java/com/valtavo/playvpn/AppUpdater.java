/*
 * Checks a remote JSON document for a newer app version and shows a dialog leading to an update
 * link. check() fetches the JSON on an AsyncTask, then on the main thread compares
 * latestVersionCode with this build's code and with a snoozed code kept in default
 * SharedPreferences. If an update applies, it calls showUpdateDialog, whose Remind Later button
 * writes that snoozed code. destroy() cancels the dialog stored by showUpdateDialog.
 */
package com.valtavo.playvpn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valtavo.playvpn.core.Utils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdater {
    private static final String UPDATE_CHECK_URL = "https://updates.example/delta-vpn/deltavpn-version.json";
    private Context context;
    private SharedPreferences preferences;
    /**
     * The version the user postponed, read once at construction. It is 0 when never set, so any
     * version above this build's code differs from it.
     */
    private int snoozedVersionCode;
    /**
     * The last update dialog shown, kept so destroy() can cancel it.
     */
    private Dialog d;

    public AppUpdater(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        snoozedVersionCode = preferences.getInt("snoozedVersionCode", 0);
    }


    private void showUpdateDialog(final JSONObject response){
        try{
            String updateMessage = response.getString("updateMessage");
            // A forced update gets a different title, cannot be cancelled, and has no Remind Later
            // button, so Update is the only way out.
            final boolean forceUpdate = response.getBoolean("forceUpdate");

            AlertDialog.Builder ab = new AlertDialog.Builder(context);
            if(!forceUpdate) ab.setTitle("New Update Available");
            else ab.setTitle("New Update Required");

            ab.setMessage(updateMessage).setCancelable(!forceUpdate);

            ab.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try{
                        // Prefers updateIntent when it is present, non-null and non-empty. If no
                        // app can handle it, falls back to updateURL, which is also used directly
                        // when updateIntent is missing.
                        if(response.has("updateIntent") && !response.isNull("updateIntent") && !response.getString("updateIntent").isEmpty()) {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getString("updateIntent"))));
                            } catch (ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getString("updateURL"))));
                            }
                        }else{
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getString("updateURL"))));
                        }
                    }catch(JSONException e){FirebaseCrashlytics.getInstance().recordException(e);}
                }
            });
            if(!forceUpdate) {
                ab.setNegativeButton("Remind Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Stores the offered version as snoozed. The next AppUpdater reads it
                            // in its constructor, and onPostExecute then skips a non-forced dialog
                            // for that same version.
                            preferences.edit().putInt("snoozedVersionCode", response.getInt("latestVersionCode")).apply();
                        }catch(Exception e){}
                    }
                });
            }
           d =  ab.show();
        }catch(Exception e){ FirebaseCrashlytics.getInstance().recordException(e);}
    }

    public void check() {
        try {
            AsyncTask<Void, Void, JSONObject> t = new AsyncTask<Void, Void, JSONObject>() {
                @Override
                public JSONObject doInBackground(Void... voids) {
                    HttpURLConnection conn = null;
                    try {
                        URL url = new URL(UPDATE_CHECK_URL);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        // Any status other than 200 falls through to return null, as does any
                        // exception. The connection is disconnected in both cases.
                        int responseCode = conn.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            return new JSONObject(Utils.convertStreamToString(conn.getInputStream()));
                        }
                    }catch(Exception e){FirebaseCrashlytics.getInstance().recordException(e);}
                    finally { if (conn != null) conn.disconnect(); }
                    return null;
                }

                @Override
                public void onPostExecute(JSONObject response) {
                    try {
                        // 82 is the version code of this build
                        if(response!=null && response.getInt("latestVersionCode")>82){
                            if(response.getBoolean("forceUpdate")){
                                showUpdateDialog(response);
                            }else{
                                if(snoozedVersionCode != response.getInt("latestVersionCode")) {
                                    showUpdateDialog(response);
                                }
                            }
                        }
                    }catch(Exception e){FirebaseCrashlytics.getInstance().recordException(e);}
                }
            };
            t.execute();
        }catch(Exception e){
            Log.e("err","err", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Cancels the dialog only if one was shown and is still showing; otherwise it does nothing.
     */
    public void destroy() {
            if(this.d!=null && this.d.isShowing()){
                this.d.cancel();
            }

    }
}
