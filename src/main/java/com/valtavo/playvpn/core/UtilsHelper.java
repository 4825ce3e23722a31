/*
 * Static helpers that read device and carrier details from Android: the secure Android ID, the
 * mobile country and network codes split from the telephony network-operator string, and a display
 * name built from the build manufacturer and model.
 */
package com.valtavo.playvpn.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class UtilsHelper {

    /**
     * Only the first character is uppercased, so "pixel 7" becomes "Pixel 7". Null or empty input
     * gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getCellularMcc(Context ctx) {
        TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null)
            return null;

        String networkOperator = manager.getNetworkOperator();
        // The operator string holds three country digits followed by the network code. Requiring
        // more than four characters guarantees a network code of at least two digits.
        if (TextUtils.isEmpty(networkOperator) || networkOperator.length() <= 4)
            return null;

        // Round-tripping through Integer drops leading zeros, so a network code of "05" becomes
        // "5".
        return Integer.toString(Integer.parseInt(networkOperator.substring(0, 3)));
    }

    public static String getCellularMnc(Context ctx) {
        TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null)
            return null;

        String networkOperator = manager.getNetworkOperator();
        if (TextUtils.isEmpty(networkOperator) || networkOperator.length() <= 4)
            return null;

        return Integer.toString(Integer.parseInt(networkOperator.substring(3)));
    }


    /**
     * startsWith is case-sensitive. Manufacturer "Acme" with model "Acme X1" gives "Acme X1",
     * while model "X1" gives "Acme X1" through the concatenation branch.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

}
