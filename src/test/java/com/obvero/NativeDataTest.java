/*
 * Checks the JSON strings returned by NativeDeviceData, NativeInstallData and
 * NativeInstallSourceData. Each test first sets the matching piece of Robolectric's package
 * manager or file system stats on a fresh activity.
 */
package com.obvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class NativeDataTest {
    private Activity activity;
    private ShadowPackageManager packageManager;

    @Before
    public void setUp() {
        activity = UnityHost.start();
        packageManager = shadowOf(activity.getPackageManager());
    }

    @Test
    public void deviceDataHasBuildFieldsAndDiskSizes() throws Exception {
        // 1000 blocks in total, 0 free, 400 available. disk_free reads as 400 blocks, so it counts
        // available blocks rather than free ones.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 0, 400);
        JSONObject data = new JSONObject(NativeDeviceData.getDeviceData());
        assertEquals(Build.MODEL, data.get("build_model"));
        assertEquals(Build.SKU, data.get("build_sku"));
        // Sizes are strings of block count times block size, for example 1000 × BLOCK_SIZE.
        assertEquals(String.valueOf(1000L * ShadowStatFs.BLOCK_SIZE), data.get("disk_total"));
        assertEquals(String.valueOf(400L * ShadowStatFs.BLOCK_SIZE), data.get("disk_free"));
        // os_build has the form release, then the incremental build in parentheses.
        assertEquals(Build.VERSION.RELEASE + " (" + Build.VERSION.INCREMENTAL + ")", data.get("os_build"));
    }

    @Test
    public void installDataHasLocationAndUtcTimes() {
        assertEquals("com.obvero.blockbash", activity.getPackageName());
        PackageInfo info = packageManager.getInternalMutablePackageInfo(activity.getPackageName());
        // INSTALL_LOCATION_PREFER_EXTERNAL is 2, which is the install_location expected below.
        info.installLocation = PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;
        info.firstInstallTime = 0;
        // 90,061,000 ms is 90,061 s, that is 86,400 plus 3,661 s: one day, one hour, one minute
        // and one second. A time of 0 shows as the epoch itself.
        info.lastUpdateTime = 90_061_000L;
        assertEquals("{\"install_location\":2,\"first_install_time\":\"1970-01-01 00:00:00\","
                + "\"last_update_time\":\"1970-01-02 01:01:01\"}", NativeInstallData.getDeviceInstallData());
    }

    @Test
    public void playStoreIsAvailableOnlyWhereAnActivityResolvesMarketLinks() {
        // No activity resolves market links by default. can_connect is the string "false", not a
        // JSON boolean.
        assertEquals("{\"can_connect\":\"false\"}", NativeInstallData.getPlayStoreAvailableData());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        // Registers a store activity for a market details VIEW intent, and after that can_connect
        // is "true".
        packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.android.vending")), store);
        assertEquals("{\"can_connect\":\"true\"}", NativeInstallData.getPlayStoreAvailableData());
    }

    @Test
    public void installSourceIsWhatThePackageManagerRecords() {
        // The expected JSON holds only the initiating, installing and originating package names.
        // The null and 0 arguments do not appear in it.
        packageManager.setInstallSourceInfo(activity.getPackageName(), "com.android.vending", null,
                "com.example.origin", "com.android.vending", null, 0);
        assertEquals("{\"initiatingPackageName\":\"com.android.vending\","
                + "\"installingPackageName\":\"com.android.vending\","
                + "\"originatingPackageName\":\"com.example.origin\"}", NativeInstallSourceData.getInstallSourceData());
    }

    @Test
    public void installSourceIsNullWhenNoneIsRecorded() {
        // With nothing recorded for the package, the result is null rather than an empty JSON
        // object.
        assertNull(NativeInstallSourceData.getInstallSourceData());
    }
}
