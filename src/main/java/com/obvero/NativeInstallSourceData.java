/*
 * Reports which packages installed the running app as a three-field JSON-shaped string, taking the
 * package manager and name from Unity's current activity. On API 30 (R) and later, all three
 * fields come from InstallSourceInfo. Older releases only give the installer package, so the other
 * two values are passed as null and appear as the quoted text null. Any exception is logged, and
 * the caller gets null instead of a string.
 */
package com.obvero;

import android.app.Activity;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NativeInstallSourceData {

    public static String getInstallSourceData() {
        try {
            final Activity activity = UnityPlayer.currentActivity;
            final PackageManager packageManager = activity.getPackageManager();
            final String packageName = activity.getPackageName();

            // InstallSourceInfo and getInstallSourceInfo exist only from API 30 (R).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final InstallSourceInfo installSourceInfo = packageManager.getInstallSourceInfo(packageName);
                return buildInstallSourceDataJson(installSourceInfo.getInitiatingPackageName(), installSourceInfo.getInstallingPackageName(), installSourceInfo.getOriginatingPackageName());
            } else {
                return buildInstallSourceDataJson(null, packageManager.getInstallerPackageName(packageName), null);
            }
        } catch (final Exception e) {
            logError("Failed to get install source data. Exception: " + e);
        }

        return null;
    }

    /**
     * Values are concatenated without escaping, so a null argument becomes the text null inside
     * quotes.
     */
    private static String buildInstallSourceDataJson(String initiatingPackageName, String installingPackageName, String originatingPackageName) {
        return "{" +
                        "\"initiatingPackageName\":\"" + initiatingPackageName + "\"," +
                        "\"installingPackageName\":\"" + installingPackageName + "\"," +
                        "\"originatingPackageName\":\"" + originatingPackageName + "\"" +
                        "}";
    }

    /**
     * Messages go under the "tdssdk" tag with an "[InstallData]" prefix.
     */
    private static void logError(final String message) {
        Log.e("tdssdk", "[TDSSDK][InstallData] " + message);
    }

    private static void logWarning(final String message) {
        Log.w("tdssdk", "[TDSSDK][InstallData] " + message);
    }

}
