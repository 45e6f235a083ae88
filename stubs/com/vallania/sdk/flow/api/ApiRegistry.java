// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// runs the flow's API calls. It knows one, @{Storage.downloadFile()}: a local file (a path or a
// file: URL) is decoded and handed to the callback; this machine has no network, so any other URL fails.
package com.vallania.sdk.flow.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.vallania.sdk.flow.callback.ImageLoadCallback;
import com.vallania.sdk.flow.context.FlowContext;

import java.io.File;

public class ApiRegistry {
    public static final ApiRegistry instance = new ApiRegistry();

    public void call(ApiCallConfig config, FlowContext flowContext, ImageLoadCallback callback) {
        if (!"@{Storage.downloadFile()}".equals(config.api)) {
            callback.onFailure("unknown api " + config.api);
            return;
        }
        String url = String.valueOf(config.params.get("file_url"));
        Uri uri = Uri.parse(url);
        String path = uri.getScheme() == null ? url : "file".equals(uri.getScheme()) ? uri.getPath() : null;
        Bitmap bitmap = path != null && new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
        if (bitmap == null) {
            callback.onFailure("cannot download " + url);
        } else {
            callback.onSuccess(bitmap);
        }
    }
}
