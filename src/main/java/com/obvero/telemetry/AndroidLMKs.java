/*
 * Returns the timestamp of this process's latest exit if the system killed it for low memory while
 * it was foreground or visible, and 0 otherwise. It needs API 30 and device support for low-memory
 * kill reports. It reads up to 30 past exit records for the package, takes the first record whose
 * process name matches the current one, then checks that record's reason and importance. Any
 * exception is logged and also yields 0.
 */
package com.obvero.telemetry;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.List;

public class AndroidLMKs {

    private static final String TAG = "Unity";
    /**
     * Caps how many past exit records are requested, so a matching exit older than the latest 30
     * for the package is not seen.
     */
    private static final int MAX_EXIT_RECORDS = 30;

    public static long getLastLowMemoryExitTimestamp() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                Log.w(TAG, "[TDSSDK][Telemetry] ApplicationExitInfo API not supported on this Android version.");
                return 0;
            }

            if (!ActivityManager.isLowMemoryKillReportSupported()) {
                Log.w(TAG, "[TDSSDK][Telemetry] ApplicationExitInfo API not supported on this device.");
                return 0;
            }

            Context context = UnityPlayer.currentActivity.getApplicationContext();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            String processName = Application.getProcessName();

            // A pid of 0 asks for records from every process of the package, ordered most recent
            // first.
            List<ApplicationExitInfo> exitInfoList = activityManager
                    .getHistoricalProcessExitReasons(context.getPackageName(), 0, MAX_EXIT_RECORDS);

            // Filtering by process name keeps exits of other processes in the same package from
            // being reported.
            ApplicationExitInfo lastExitForProcess = findLastExitForProcess(exitInfoList, processName);

            if (lastExitForProcess != null && lastExitForProcess.getReason() == ApplicationExitInfo.REASON_LOW_MEMORY) {
                int importance = lastExitForProcess.getImportance();
                // Low-memory kills at background importance are skipped, so only kills the user
                // could have seen count.
                if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                        importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    // The timestamp is in milliseconds since the epoch, and a match always yields
                    // a nonzero value, distinct from the 0 results.
                    return lastExitForProcess.getTimestamp();
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "[TDSSDK][Telemetry] Error checking LMK exit reason: " + e.getMessage());
        }

        return 0;
    }

    private static ApplicationExitInfo findLastExitForProcess(List<ApplicationExitInfo> exitInfoList, String processName) {
        for (ApplicationExitInfo exitInfo : exitInfoList) {
            // Because the list is newest first, the first match is the latest exit. Later records
            // for the same process are never checked.
            if (processName.equals(exitInfo.getProcessName())) {
                return exitInfo;
            }
        }

        // Null means no record in the list matched, including when the list is empty.
        return null;
    }
}
