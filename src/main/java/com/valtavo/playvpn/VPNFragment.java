/*
 * Abstract fragment base that TouchFragment and VPNGateFragment extend, so a holder can switch the
 * connected look and read the protocol name.
 */
package com.valtavo.playvpn;

import androidx.fragment.app.Fragment;

public abstract class VPNFragment extends Fragment{
    public abstract void setConnected();
    public abstract void setDisconnected();
    public abstract String getProtocolName();
}
