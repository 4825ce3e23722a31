/*
 * Plain server record filled by Gson from the server-list response. Adapters may later overwrite
 * countryName and image, and decryptServerConfig replaces the encrypted credentials and config
 * with decrypted values.
 */
package com.valtavo.playvpn.vpnmaster;

import com.valtavo.playvpn.Utils;

public class VPNMasterServer {
    public long id;
    public String countryCode;
    public String hostName;
    public String ip;
    public int premium;
    public String operator;
    public int score;
    public String city;
    public int ping;
    public long speed;
    public int quality;
    public long upTime;
    public String configData;
    public String certificate;
    public String userName;
    public String password;
    public String countryName;
    public String group;  // "optimal" or others
    public String image;

    public boolean isOptimal() {
        return (group != null && group.equals("optimal"));
    }

    /**
     * Overwrites userName, password and configData in place, so it must run only once per object;
     * a second call would treat decrypted data as encrypted input.
     */
    public void decryptServerConfig() {
            Utils.DecryptedServerConfig decryptedServerConfig = Utils.decryptMasterServer(String.valueOf(id), userName, password, configData,Api.CERTIFICATE);
            userName = decryptedServerConfig.username;
            password = decryptedServerConfig.password;
            configData=new String(decryptedServerConfig.conf);
    }

    public void setCertificate() {
        certificate = Api.CERTIFICATE;
    }

    /**
     * Transient, so Gson neither fills it from JSON nor writes it out.
     */
    public transient int imgRsrc = 0;
}
