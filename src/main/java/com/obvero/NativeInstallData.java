/*
 * Collects install facts about the running app and returns them as hand-built JSON strings.
 * Package install times and Play Store reachability come back synchronously, while
 * install-referrer details arrive later through an InstallReferrerCallback. Each public entry
 * point reads UnityPlayer.currentActivity, so a live activity is needed. Failures are logged and
 * reported as null rather than thrown, and every timestamp goes through convertEpochTime as a UTC
 * string.
 */
package com.obvero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressWarnings("unused")

public class NativeInstallData {
    
    private static final String TAG = "tdssdk";

    /**
     * Looks up this app's own PackageInfo with no flags; a NameNotFoundException yields null
     * instead of partial JSON.
     */
    public static String getDeviceInstallData() {
        Activity activity = UnityPlayer.currentActivity;
        PackageManager packageManager = activity.getPackageManager();

        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            logError("Failed to get PackageInfo. Exception: " + e);
            return null;
        }

        return buildDeviceInstallDataJson(packageInfo);
    }

    private static String buildDeviceInstallDataJson(PackageInfo packageInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");

        stringBuilder.append("\"install_location\":");
        // installLocation is an int and is written unquoted, unlike the quoted time strings after
        // it.
        stringBuilder.append(packageInfo.installLocation);

        stringBuilder.append(",");
        stringBuilder.append("\"first_install_time\":");
        // PackageInfo times are already epoch milliseconds, so they go to convertEpochTime without
        // scaling.
        stringBuilder.append("\"").append(convertEpochTime(packageInfo.firstInstallTime)).append("\"");

        stringBuilder.append(",");
        stringBuilder.append("\"last_update_time\":");
        stringBuilder.append("\"").append(convertEpochTime(packageInfo.lastUpdateTime)).append("\"");

        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    public static String getPlayStoreAvailableData() {

        boolean availableToConnect;

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Context context = UnityPlayer.currentActivity.getApplicationContext();

            intent.setData(Uri.parse("market://details?id=com.android.vending"));
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

            // resolveActivity gives null when nothing matches, which becomes false rather than an
            // error.
            availableToConnect = null != resolveInfo;

        } catch (Exception e) {
            e.printStackTrace();
            logError("Failed to connect to Play Store. Exception: " + e);
            return null;
        }

        return buildGooglePlayStoreAvailableJson(availableToConnect);
    }

    private static String buildGooglePlayStoreAvailableJson(boolean availableToConnect) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");

        stringBuilder.append("\"can_connect\":");
        // The boolean is quoted, so the value is the string true or false, not a JSON boolean.
        stringBuilder.append("\"").append(availableToConnect).append("\"");


        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Starts an asynchronous connection to the install referrer service and returns at once; the
     * result arrives later through callback, as referrer JSON or null.
     */
    public static void requestReferrerInstallData(InstallReferrerCallback callback) {
        Activity activity = UnityPlayer.currentActivity;
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(activity).build();

        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only OK yields data. FEATURE_NOT_SUPPORTED and SERVICE_UNAVAILABLE log a
                // warning, and any other code falls through silently; all of these reach the
                // shared null reply below.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        ReferrerDetails referrerDetails;
                        try {
                            referrerDetails = referrerClient.getInstallReferrer();
                            callback.onCompleted(buildReferrerInstallationDataJson(referrerDetails));
                            referrerClient.endConnection();
                            // Returning here skips the null reply below, after the connection has
                            // been closed on success.
                            return;
                        } catch (Exception e) {
                            // An exception while reading or formatting the details is logged and
                            // falls through to null.
                            logError("Failed to get install referrer data after successful response. Exception: " + e);
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        logWarning("Failed to get install referrer data - API not available on the current Play Store app.");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        logWarning("Failed to get install referrer data - Connection couldn't be established.");
                        break;
                }

                // Shared exit for non-success paths: release the client before reporting no data.
                referrerClient.endConnection();
                callback.onCompleted(null);
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // A dropped service connection counts as failure: close the client and report
                // null.
                logWarning("Failed to get install referrer data - Service disconnected.");
                referrerClient.endConnection();
                callback.onCompleted(null);
            }
        });
    }

    /**
     * The referrer string and install version are quoted as they come, and the four timestamps
     * become UTC strings. google_play_instant is written as a bare boolean.
     */
    private static String buildReferrerInstallationDataJson(ReferrerDetails referrerDetails) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");

        stringBuilder.append("\"install_referrer\":");
        stringBuilder.append("\"").append(referrerDetails.getInstallReferrer()).append("\"");

        stringBuilder.append(",");
        stringBuilder.append("\"referrer_click_timestamp_seconds\":");
        // The API gives seconds, so each value is multiplied by 1000L in long arithmetic first;
        // 86400 seconds becomes 86400000 ms, formatted as 1970-01-02 00:00:00.
        stringBuilder.append("\"").append(convertEpochTime(referrerDetails.getReferrerClickTimestampSeconds() * 1000L)).append("\"");

        stringBuilder.append(",");
        stringBuilder.append("\"install_begin_timestamp_seconds\":");
        stringBuilder.append("\"").append(convertEpochTime(referrerDetails.getInstallBeginTimestampSeconds() * 1000L)).append("\"");

        stringBuilder.append(",");
        stringBuilder.append("\"referrer_click_timestamp_server_seconds\":");
        stringBuilder.append("\"").append(convertEpochTime(referrerDetails.getReferrerClickTimestampServerSeconds() * 1000L)).append("\"");

        stringBuilder.append(",");
        stringBuilder.append("\"install_begin_timestamp_server_seconds\":");
        stringBuilder.append("\"").append(convertEpochTime(referrerDetails.getInstallBeginTimestampServerSeconds() * 1000L)).append("\"");

        stringBuilder.append(",");
        stringBuilder.append("\"install_version\":");
        stringBuilder.append("\"").append(referrerDetails.getInstallVersion()).append("\"");

        stringBuilder.append(",");
        stringBuilder.append("\"google_play_instant\":");
        stringBuilder.append(referrerDetails.getGooglePlayInstantParam());

        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in UTC regardless of the device zone; 0
     * gives 1970-01-01 00:00:00. A fresh formatter is built on each call.
     */
    private static String convertEpochTime(long epoch) {
        Date date = new Date(epoch);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static void logError(String message) {
        Log.e(TAG, "[TDSSDK][InstallData] " + message);
    }

    private static void logWarning(String message) {
        Log.w(TAG, "[TDSSDK][InstallData] " + message);
    }
}
