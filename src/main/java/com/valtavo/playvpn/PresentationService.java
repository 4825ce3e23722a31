/*
 * Service with no behaviour. Returning null from onBind gives binding clients no interface to
 * call.
 */
package com.valtavo.playvpn;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PresentationService extends Service {
    public PresentationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
