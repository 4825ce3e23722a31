package com.valtavo.playvpn;

/**
 * Told which location the user picked in a server list.
 */
public interface onServerSelectedListener {
    /**
     * Gets the location object itself, not its position in the list.
     */
    void onServerSelected(ServerLocationManager.ServerLocation location);
}
