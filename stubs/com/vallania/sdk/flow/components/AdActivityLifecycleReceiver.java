// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// receives the lifecycle broadcasts that an AdActivity sends with its broadcast id, and hands
// them to its listener.
package com.vallania.sdk.flow.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class AdActivityLifecycleReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vallania.sdk.AD_ACTIVITY_LIFECYCLE";
    public static final String EXTRA_BROADCAST_ID = "broadcast_id";
    public static final String EXTRA_EVENT = "event";

    public interface Listener {
        void onPause();

        void onResume();

        void onStop();

        void onDestroy();
    }

    private final long broadcastId;
    private final Listener listener;
    private Context context;

    public AdActivityLifecycleReceiver(long broadcastId, Listener listener) {
        this.broadcastId = broadcastId;
        this.listener = listener;
    }

    public void register(BroadcastReceiver receiver, Context context) {
        this.context = context;
        context.registerReceiver(receiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getLongExtra(EXTRA_BROADCAST_ID, -1) != broadcastId) {
            return;
        }
        switch (String.valueOf(intent.getStringExtra(EXTRA_EVENT))) {
            case "pause":
                listener.onPause();
                break;
            case "resume":
                listener.onResume();
                break;
            case "stop":
                listener.onStop();
                break;
            case "destroy":
                listener.onDestroy();
                break;
            default:
                break;
        }
    }
}
