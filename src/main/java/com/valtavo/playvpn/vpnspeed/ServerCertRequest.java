package com.valtavo.playvpn.vpnspeed;

import android.content.Context;

/**
 * Body of the certificate request: the same device description as the server list request.
 */
public class ServerCertRequest extends ServerListRequest {
    /**
     * Adds nothing; the body is whatever ServerListRequest builds from the context.
     */
    public ServerCertRequest(Context context) {
        super(context);
    }
}
