/*
 * Gathers device and app facts into a request object whose public fields Gson serializes as the
 * body of the server-list call in SpeedApi. The constructor reads the Android ID, SDK level,
 * locale country, mobile operator codes and whether a tunnel interface is up, and replaces
 * unavailable values with fixed defaults. Field names become the JSON keys, so renaming a field
 * changes what the server receives.
 */
package com.valtavo.playvpn.vpnspeed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

public class ServerListRequest {

    public String adid, aid;
    public String pkg;
    public int sdk;
    public int ver;
    public String country;
    public String plmn;

    public boolean bvpn;
    public String simCountryIos;

    public long currentTime;
    public String lang;

    /**
     * Each platform read is wrapped so that a failure or a missing permission leaves the default:
     * "-1" for aid and "" for plmn.
     */
    public ServerListRequest(Context context) {
        String aid = "-1";
        try {
            aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable th) {
        }
        if (aid == null || TextUtils.isEmpty(aid)) {
            aid = "-1";
        }
        this.aid = aid;
        this.pkg = "com.app.any.vpn";
        this.sdk = Build.VERSION.SDK_INT;
        this.ver = 40;
        this.bvpn = hasTunnelInterface();
        this.country = Locale.getDefault().getCountry();

        // Prefers the network operator code and falls back to the SIM operator when the first is
        // empty.
        String plmn = null;
        try {
            plmn = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            if (TextUtils.isEmpty(plmn)) {
                plmn = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
            }
        } catch (Throwable th) {
        }
        if (plmn == null || TextUtils.isEmpty(plmn)) {
            plmn = "";
        }
        this.plmn = plmn;

        String simCountryIso = "";
        try {
            simCountryIso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        } catch (Exception e) {
        }

        this.simCountryIos = simCountryIso;

        this.currentTime = System.currentTimeMillis();
        this.lang = "";
    }

    // True when an active tun/ppp interface with addresses exists
    public static boolean hasTunnelInterface() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (en == null) {
                return false;
            }
            // Matches by substring, so any name containing tun or ppp counts; the interface must
            // also be up and have at least one address. Any exception yields false.
            for (NetworkInterface networkInterface : Collections.list(en)) {
                if (networkInterface.isUp() && networkInterface.getInterfaceAddresses().size() != 0 && (networkInterface.getName().contains("tun") || networkInterface.getName().contains("ppp"))) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
