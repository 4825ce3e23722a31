package com.valtavo.playvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.OpenVPNService;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * What Android and the backends do around the app in a test: the stand-in server, remote config
 * values, the main thread, and the services the app starts.
 */
final class TestHost {
    static void startServer() throws Exception {
        StandInServer.start();
    }

    /** Remote config as the backend would send it: these pairs over the values tests assume. */
    static void remoteConfig(String... pairs) {
        // The defaults go in first and the pairs override them; each call starts from these again,
        // so earlier pairs don't carry over.
        Map<String, Object> values = new HashMap<>();
        values.put("proto_2_provider", "vpngate");
        values.put("allowed_optimal_protos", "[0]");
        values.put("ad_on_disconnect", "no");
        values.put("protos", "[[0,\"Touch\"],[1,\"Master\"],[2,\"Speed\"]]");
        // Arguments are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) values.put(pairs[i], pairs[i + 1]);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
    }

    /** Runs the main thread until the condition holds; other threads finish the app's requests. */
    static void waitFor(BooleanSupplier condition) {
        // That is 600 tries 25 ms apart, about 15 s plus idle time, before it times out.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    static boolean serviceRequested() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
    }

    /**
     * Once the app asks for the VPN, grants the VPN permission and runs the service as Android
     * would; gives the profile the app asked the service to connect.
     */
    static VpnProfile connectWhenAsked(Activity activity) {
        // The app either asks for the VPN permission first or, if it already has it, starts the
        // service straight away.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null || serviceRequested());
        ShadowActivity.IntentForResult permission = shadowOf(activity).getNextStartedActivityForResult();
        // Null when no permission was asked for.
        if (permission != null) {
            shadowOf(activity).receiveResult(permission.intent, Activity.RESULT_OK, null);
        }
        // peek leaves the intent in place for runStartedServices.
        VpnProfile profile = (VpnProfile) shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService()
                .getSerializableExtra(OpenVPNService.EXTRA_PROFILE);
        // Running the service is what makes VpnStatus log CONNECTED.
        runStartedServices();
        return profile;
    }

    /** Runs the VPN service requests the app made, as Android would. */
    static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        // Lets work posted by the permission result queue its service starts first.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes intents until none are left, including any queued while a service runs.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(OpenVPNService.class, intent).create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pick(ListView list, int position) {
        // Builds a real row view for the click and passes the position as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match, so a prefix such as a host and partial port is enough.
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
