/*
 * Chooses the VPN fragment from the Firebase Remote Config string "proto_2_provider": "easy" gives
 * an EasyFragment, while "vpngate" or any other value gives a VPNGateFragment.
 */
package com.valtavo.playvpn.proto2;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valtavo.playvpn.EasyFragment;
import com.valtavo.playvpn.VPNFragment;
import com.valtavo.playvpn.VPNGateFragment;

public class VPNProvider {

    public static VPNFragment getFragmentInstance(Context applicationContext) {
        String config = FirebaseRemoteConfig.getInstance().getString("proto_2_provider");
        if(config.equals("vpngate")) {
            return new VPNGateFragment();
        }
        else if(config.equals("easy")) {
            return new EasyFragment();
        }
        return new VPNGateFragment();
    }
}
