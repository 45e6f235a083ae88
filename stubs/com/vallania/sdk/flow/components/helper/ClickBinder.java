// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// binds a view's clicks to a listener.
package com.vallania.sdk.flow.components.helper;

import android.view.View;

public final class ClickBinder {
    private ClickBinder() {
    }

    public static void bind(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
