// Replacement for the OpenVPN library's status hub (de.blinkt.openvpn): the tunnel's state
// ("CONNECTING", "CONNECTED", "NOPROCESS") goes to every registered listener, and log lines go to
// the Android log.
package de.blinkt.openvpn.core;

import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    public static final String TAG = "VpnStatus";

    public interface StateListener {
        void updateState(String state, String message);
    }

    private static final List<StateListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Gives no replay of the last state and no duplicate check, unlike the library.
     */
    public static void addStateListener(StateListener listener) {
        listeners.add(listener);
    }

    public static void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    public static void updateStateString(String state, String message) {
        Log.i(TAG, state + " " + message);
        for (StateListener listener : listeners) {
            listener.updateState(state, message);
        }
    }

    public static void logInfo(int resourceId, Object... args) {
        Log.i(TAG, "info " + resourceId + " " + Arrays.toString(args));
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
