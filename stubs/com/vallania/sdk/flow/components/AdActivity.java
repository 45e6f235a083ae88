// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// the activity that shows the ad. Its content is one container; it hands back presses and
// configuration changes to the component, and broadcasts its lifecycle with the broadcast id
// that its intent carries.
package com.vallania.sdk.flow.components;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

public class AdActivity extends Activity {
    public FrameLayout container;
    public BaseViewComponent lifecycleListener;
    public boolean endCardShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
    }

    /** The component decides; the activity never finishes by itself on back. */
    @Override
    public void onBackPressed() {
        if (lifecycleListener != null) {
            lifecycleListener.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (lifecycleListener != null) {
            lifecycleListener.onConfigurationChanged(configuration);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        broadcast("pause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        broadcast("resume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        broadcast("stop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        broadcast("destroy");
    }

    private void broadcast(String event) {
        sendBroadcast(new Intent(AdActivityLifecycleReceiver.ACTION).setPackage(getPackageName())
                .putExtra(AdActivityLifecycleReceiver.EXTRA_BROADCAST_ID,
                        getIntent().getLongExtra(AdActivityLifecycleReceiver.EXTRA_BROADCAST_ID, -1))
                .putExtra(AdActivityLifecycleReceiver.EXTRA_EVENT, event));
    }
}
