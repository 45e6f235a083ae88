/*
 * Checks the referrer callback with and without a Play Store on the Robolectric device. request
 * can tell a callback that received null apart from a callback that never ran.
 */
package com.obvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = UnityHost.start();
    }

    private AtomicReference<String> request() {
        // "not called" remains if the callback never runs, which is distinct from a null result.
        AtomicReference<String> result = new AtomicReference<>("not called");
        NativeInstallData.requestReferrerInstallData(result::set);
        // The result is read only after this idle has run the posted work.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void referrerFromThePlayStoreReachesTheCallbackAsJson() {
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        // 90,061,500 ms truncates to 90,061 s, which is one day, one hour, one minute and one
        // second after the epoch. That is the moment the expected timestamps show in UTC.
        info.firstInstallTime = 90_061_500L;
        // Appears as install_version in the JSON.
        info.versionName = "1.0.10";
        // Installed after the package info is changed and before request runs.
        PlayStore.install(activity.getApplication());

        assertEquals("{\"install_referrer\":\"utm_source=google-play&utm_medium=organic\","
                + "\"referrer_click_timestamp_seconds\":\"1970-01-02 01:01:01\","
                + "\"install_begin_timestamp_seconds\":\"1970-01-02 01:01:01\","
                + "\"referrer_click_timestamp_server_seconds\":\"1970-01-02 01:01:01\","
                + "\"install_begin_timestamp_server_seconds\":\"1970-01-02 01:01:01\","
                + "\"install_version\":\"1.0.10\",\"google_play_instant\":false}", request().get());
    }

    @Test
    public void withoutAPlayStoreTheCallbackGetsNull() {
        assertNull(request().get());
        // Without PlayStore.install, the first line under tdssdk must be this warning.
        ShadowLog.LogItem warning = ShadowLog.getLogsForTag("tdssdk").get(0);
        assertEquals(Log.WARN, warning.type);
        assertTrue(warning.msg.endsWith("API not available on the current Play Store app."));
    }
}
