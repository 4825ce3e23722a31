/*
 * Applies the user's saved package list to a VpnService.Builder. In disallow mode the listed apps
 * are excluded from the tunnel; otherwise only they are routed through it. Packages that no longer
 * exist are dropped from the saved list and logged.
 */
package com.valtavo.playvpn.appmanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.util.Log;

import com.valtavo.playvpn.R;

import de.blinkt.openvpn.core.VpnStatus;

public class VPNBuilderUtils {

	public static void buildRequest(VpnService.Builder builder, Context context) {

		AppPreferencesManager appPreferencesManager = new AppPreferencesManager(context);

		appPreferencesManager.loadAppList();

		// With an empty list the builder is left untouched, so the tunnel covers every app.
		if (appPreferencesManager.appList.size() > 0) {

			for (String pkg : appPreferencesManager.appList) {

				Log.d("ShuttleVPN", "pkg : " + pkg);

				try {
					if (appPreferencesManager.isDisallowMode()) {
						builder.addDisallowedApplication(pkg);
					} else {
						builder.addAllowedApplication(pkg);
					}
				} catch (PackageManager.NameNotFoundException e) {
					// Ignore packages which don't exist (anymore)
					appPreferencesManager.appList.remove(pkg);
					appPreferencesManager.saveAppList();
					VpnStatus.logInfo(R.string.app_no_longer_exists, pkg);
				}
			}

			// In allow mode the app adds its own package, so its own traffic also goes through the
			// tunnel.
			if (!appPreferencesManager.isDisallowMode()) {
				try {
					builder.addAllowedApplication(context.getPackageName());
				} catch (PackageManager.NameNotFoundException e) {
					VpnStatus.logError("This should not happen: " + e.getLocalizedMessage());
				}
			}

		} else {
			Log.d("ShuttleVPN", "no pkg in list");
		}
	}
}
