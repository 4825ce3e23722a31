/*
 * Static helpers with no shared state: a flag image address per country, posting work to the main
 * thread, AES decryption of master-server credentials and configs, and finding the app used most
 * recently. getActivePackageName chooses the running-tasks list before API 21 and usage statistics
 * from API 21 on. The usage-statistics path returns a result only when usage access is granted,
 * which isSecurityAllowed reports. decryptMasterServer derives one key and passes it to
 * decryptMasterValue for each of its three inputs.
 */
package com.valtavo.playvpn;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers for reading the foreground app and checking usage access, flag images, the main thread
 * and the master protocol's encrypted server configs.
 */
public class Utils {

    private static final String FLAG_URL = "https://www.vpngate.net/images/flags/";

    /**
     * The flag image of a country, e.g. "jp" gives .../flags/JP.png.
     */
    public static String getIMGUrl(String countryCode) {
        // Needs a non-null code, because toUpperCase is called on it.
        return FLAG_URL + countryCode.toUpperCase() + ".png";
    }

    public static void runOnUiThread(Runnable runnable) {
        // Always posts to the main looper, even from the main thread, so the runnable runs after
        // the current work and never inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Username and password are stored as UTF-8 text; the config is kept as raw bytes.
     */
    public static class DecryptedServerConfig {
        public String username;
        public String password;
        public byte[] conf;
    }

    /**
     * The master API sends user, password and config each as Base64 of a 16-byte IV followed by
     * AES/CBC ciphertext, under a key made from its certificate and the server id. A value that
     * does not decrypt throws.
     */
    public static DecryptedServerConfig decryptMasterServer(String id, String userName, String password, String config, String certificate) {
        try {
            // Hashes the certificate, a colon and the id with SHA-256 and keeps the first 16 bytes
            // as an AES-128 key, so the same certificate and id always give the same key.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((certificate + ":" + id).getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
            DecryptedServerConfig decrypted = new DecryptedServerConfig();
            // All three values share the key but carry their own IV, so each one is decrypted on
            // its own.
            decrypted.username = new String(decryptMasterValue(key, userName), StandardCharsets.UTF_8);
            decrypted.password = new String(decryptMasterValue(key, password), StandardCharsets.UTF_8);
            decrypted.conf = decryptMasterValue(key, config);
            return decrypted;
        } catch (Exception e) {
            // Any failure, such as bad Base64, a value too short, or bad padding from a wrong key,
            // comes out as one IllegalArgumentException with the cause attached.
            throw new IllegalArgumentException("Unable to decrypt the server config", e);
        }
    }

    private static byte[] decryptMasterValue(SecretKeySpec key, String value) throws Exception {
        // Example: 48 decoded bytes give an IV from bytes 0–15 and 32 bytes of ciphertext, which
        // PKCS5 unpadding turns into 16 to 31 bytes of plain text.
        byte[] message = Base64.decode(value, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Fewer than 16 decoded bytes make IvParameterSpec throw before decryption starts.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(message, 0, 16));
        return cipher.doFinal(message, 16, message.length - 16);
    }

    static String getActivePackageName(Context context) {
        // API 21 is LOLLIPOP, the level that getActivePackageNameEnhanced is marked for.
        if (Build.VERSION.SDK_INT >= 21)
            return getActivePackageNameEnhanced(context);
        else
            return getActivePackageNameCompat(context);
    }

    private static String getActivePackageNameCompat(Context context) {
        // Stays null if the service call fails or the task list is empty.
        String topPackageName = null;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The first in the list of RunningTasks is always the foreground task.
            ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
            topPackageName = foregroundTaskInfo.baseActivity.getPackageName();
        } catch (Exception e) {
        }
        return topPackageName;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getActivePackageNameEnhanced(Context context) {
        String topPackageName = null;
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        // Asks for usage entries in the last 1000*60*10 = 600,000 ms, that is ten minutes ending
        // now.
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 60 * 10, time);
        if (stats != null) {
            // Keyed by last-used time, so lastKey gives the most recent app. Two entries with the
            // same time overwrite each other, and the later one in the list is kept.
            SortedMap<Long, UsageStats> statsSortedMap = new TreeMap<Long, UsageStats>();
            for (UsageStats usageStats : stats) {
                statsSortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if ((statsSortedMap != null) && (!statsSortedMap.isEmpty())) {
                topPackageName = statsSortedMap.get(statsSortedMap.lastKey()).getPackageName();
            }
            statsSortedMap.clear();
            stats.clear();
        }
        return topPackageName;
    }



    static boolean isSecurityAllowed(Context context) {
        // Before Lollipop there is no usage-access operation to check, so access is reported as
        // allowed.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
            return true;


        try {
            AppOpsManager aom = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Only MODE_ALLOWED counts as granted; every other mode gives false.
            return aom.checkOpNoThrow("android:get_usage_stats", Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        }catch (Exception e){

        }
        // Also reached when the app-ops lookup throws.
        return false;
    }
}
