// Stand-in for Unity's player (the host program, not rebuilt here): the fields the game sets and
// UnitySendMessage, which writes one log line per message instead of calling into C#.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnitySendMessage";

    public static Activity currentActivity;
    public static Context currentContext;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + " " + message);
    }
}
