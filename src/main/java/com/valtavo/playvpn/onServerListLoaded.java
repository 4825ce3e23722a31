package com.valtavo.playvpn;

/**
 * Told when a server list adapter finished or failed loading; it may be called off the main thread.
 */
public interface onServerListLoaded {
    /**
     * OvpnRegionAdapter calls this even when the list came back empty.
     */
    void onLoaded();

    /**
     * Called instead of onLoaded when no list arrived.
     */
    void onFailed();
}
