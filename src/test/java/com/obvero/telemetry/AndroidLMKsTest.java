/*
 * Checks AndroidLMKs.getLastLowMemoryExitTimestamp against exit records added to the
 * ActivityManager shadow. Only the newest exit of this process decides the result. A low-memory
 * kill at visible importance yields its timestamp. A newer crash, a low-memory kill at cached
 * importance, or the persist.sys.lmk.reportkills property set to false each yield 0.
 */
package com.obvero.telemetry;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
import static android.app.ApplicationExitInfo.REASON_CRASH;
import static android.app.ApplicationExitInfo.REASON_LOW_MEMORY;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;

import com.obvero.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class AndroidLMKsTest {
    private ShadowActivityManager activityManager;

    @Before
    public void setUp() {
        activityManager = shadowOf(UnityHost.start().getSystemService(ActivityManager.class));
        // Every test starts with kill reporting on, so low-memory kills count unless the test
        // overrides the property.
        ShadowSystemProperties.override("persist.sys.lmk.reportkills", "true");
    }

    /**
     * Records one exit with exactly the process, reason, importance and timestamp the test
     * chooses.
     */
    private void exit(String processName, int reason, int importance, long timestamp) {
        activityManager.addApplicationExitInfo(ApplicationExitInfoBuilder.newBuilder()
                .setProcessName(processName).setReason(reason).setImportance(importance)
                .setTimestamp(timestamp).build());
    }

    @Test
    public void lastExitOfThisProcessWasAVisibleLowMemoryKill() {
        exit(Application.getProcessName(), REASON_LOW_MEMORY, IMPORTANCE_VISIBLE, 1234L);
        // The newer exit belongs to another process and is ignored, so the result is still 1234.
        exit("com.example.other", REASON_CRASH, IMPORTANCE_FOREGROUND, 5678L);
        assertEquals(1234L, AndroidLMKs.getLastLowMemoryExitTimestamp());
    }

    @Test
    public void otherReasonOrImportanceOfTheNewestExitGivesZero() {
        exit(Application.getProcessName(), REASON_LOW_MEMORY, IMPORTANCE_FOREGROUND, 1000L);
        exit(Application.getProcessName(), REASON_CRASH, IMPORTANCE_FOREGROUND, 2000L);
        // The crash at 2000 is this process's newest exit, so the low-memory kill at 1000 is not
        // used.
        assertEquals(0L, AndroidLMKs.getLastLowMemoryExitTimestamp());

        exit(Application.getProcessName(), REASON_LOW_MEMORY, IMPORTANCE_CACHED, 3000L);
        // The newest exit is now a low-memory kill, but its cached importance still gives 0.
        assertEquals(0L, AndroidLMKs.getLastLowMemoryExitTimestamp());
    }

    @Test
    public void deviceThatDoesNotReportLowMemoryKillsGivesZero() {
        // Overrides setUp's true, so even a low-memory kill at foreground importance is ignored.
        ShadowSystemProperties.override("persist.sys.lmk.reportkills", "false");
        exit(Application.getProcessName(), REASON_LOW_MEMORY, IMPORTANCE_FOREGROUND, 1000L);
        assertEquals(0L, AndroidLMKs.getLastLowMemoryExitTimestamp());
    }
}
