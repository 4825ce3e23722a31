/*
 * Finishes itself in onCreate, so starting it shows no content.
 */
package com.valtavo.playvpn;

import android.app.Activity;
import android.os.Bundle;

public class SimpleActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
