/*
 * Checks that InAppReview.RequestReview, on a device without the Play Store, logs the failure of
 * requestReviewFlow with error code -1 under the [TDSSDK] tag once queued main-looper work has
 * run.
 */
package com.obvero.inappreview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvero.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InAppReviewTest {
    @Test
    public void withoutThePlayStoreTheRequestFailsWithItsErrorCode() {
        UnityHost.start();
        new InAppReview().RequestReview();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("[TDSSDK]").stream()
                .anyMatch(item -> item.msg.equals("ReviewManager.requestReviewFlow() failed with error code -1")));
    }
}
