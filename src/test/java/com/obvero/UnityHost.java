/*
 * Each test calls start first to get a fresh Robolectric activity. It then reads what the plug-ins
 * sent to Unity back from ShadowLog, where those messages are logged under UnityPlayer.TAG.
 */
package com.obvero;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Does Unity's part for the tests: the current activity, and the messages sent to Unity. */
public final class UnityHost {
    private UnityHost() {
    }

    public static Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both fields point at the same activity, so code reading either one gets it.
        UnityPlayer.currentActivity = activity;
        UnityPlayer.currentContext = activity;
        return activity;
    }

    /** Each message sent to Unity so far, as "object.method payload". */
    public static List<String> sent() {
        // Holds only what was logged under UnityPlayer.TAG, in logging order.
        return logged(UnityPlayer.TAG);
    }

    /** Each message logged under the tag so far. */
    public static List<String> logged(String tag) {
        // Builds a new list on each call, which is empty when nothing was logged under the tag.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
