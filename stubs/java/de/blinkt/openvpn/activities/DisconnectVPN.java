// Replacement for the OpenVPN library's disconnect screen (de.blinkt.openvpn): asks whether to
// disconnect and stops the VPN service when the answer is yes.
package de.blinkt.openvpn.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import de.blinkt.openvpn.core.OpenVPNService;

public class DisconnectVPN extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        new AlertDialog.Builder(this)
                .setTitle("Disconnect VPN")
                .setMessage("Do you want to disconnect the VPN?")
                .setPositiveButton(android.R.string.yes, (dialog, which) ->
                        startService(new Intent(this, OpenVPNService.class).setAction(OpenVPNService.DISCONNECT_VPN)))
                .setNegativeButton(android.R.string.no, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
