/*
 * Asks Google Play for an in-app review in two chained asynchronous steps. `requestReviewFlow`
 * produces a `ReviewInfo`, and only on success is that object passed to `launchReviewFlow`. The
 * outcome of each step is only logged; nothing is returned or sent to Unity.
 */
package com.obvero.inappreview;

import android.util.Log;

import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.unity3d.player.UnityPlayer;

public class InAppReview {

    private static final String TAG = "[TDSSDK]";

    /**
     * An instance method that creates a fresh `ReviewManager` bound to the current Unity activity
     * on each call.
     */
    public void RequestReview() {
        ReviewManager manager = ReviewManagerFactory.create(UnityPlayer.currentActivity);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.i(TAG, "ReviewManager.requestReviewFlow() success");
                ReviewInfo reviewInfo = task.getResult();
                // The `ReviewInfo` from the first task is required to launch the flow, which is
                // why the launch happens only inside the success branch.
                manager.launchReviewFlow(UnityPlayer.currentActivity, reviewInfo).addOnCompleteListener(flow -> {
                    if (flow.isSuccessful()) {
                        Log.i(TAG, "ReviewManager.launchReviewFlow() success");
                    } else {
                        Log.i(TAG, "ReviewManager.launchReviewFlow() failed with exception " + flow.getException());
                    }
                });
            } else {
                //There was an error with the request.
                Exception exception = task.getException();
                // A `ReviewException` carries a Play error code worth logging; any other exception
                // is logged through its string form.
                if (exception instanceof ReviewException) {
                    Log.i(TAG, "ReviewManager.requestReviewFlow() failed with error code " + ((ReviewException)exception).getErrorCode());
                } else {
                    Log.i(TAG, "ReviewManager.requestReviewFlow() failed with exception " + exception);
                }
            }
        });
    }

}
