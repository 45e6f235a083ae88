// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// sets a loaded image on its view, or the default icon resource when the load fails.
package com.vallania.sdk.flow.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vallania.sdk.base.common.logging.VallaniaLog;

public class ImageLoadCallback {
    private final ImageView imageView;
    private final int defaultIcon;

    /** The stand-in loads synchronously, so the context and a placeholder are not used. */
    public ImageLoadCallback(Context context, ImageView imageView, Drawable placeholder, int defaultIcon) {
        this.imageView = imageView;
        this.defaultIcon = defaultIcon;
    }

    public void onSuccess(Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public void onFailure(String message) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "image load failed: " + message);
        if (imageView != null) {
            imageView.setImageResource(defaultIcon);
        }
    }
}
