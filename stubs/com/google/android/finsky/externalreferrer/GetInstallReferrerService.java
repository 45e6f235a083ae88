// Stand-in for the Play Store's install referrer service (the Play Store is a host program this
// machine lacks). The real install referrer library binds to it; it answers with the referrer of
// the calling package, made from what the device records of that package's install.
package com.google.android.finsky.externalreferrer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class GetInstallReferrerService extends IGetInstallReferrerService.Stub {
    private final Context context;

    public GetInstallReferrerService(Context context) {
        this.context = context;
    }

    @Override
    public Bundle c(Bundle request) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(request.getString("package_name"), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
        long installBegin = info.firstInstallTime / 1000L;
        Bundle referrer = new Bundle();
        // A fixed organic referrer, with every timestamp set to the first install time in seconds,
        // unlike the Play Store, which reports what it recorded for the install.
        referrer.putString("install_referrer", "utm_source=google-play&utm_medium=organic");
        referrer.putLong("referrer_click_timestamp_seconds", installBegin);
        referrer.putLong("install_begin_timestamp_seconds", installBegin);
        referrer.putLong("referrer_click_timestamp_server_seconds", installBegin);
        referrer.putLong("install_begin_timestamp_server_seconds", installBegin);
        referrer.putString("install_version", info.versionName);
        referrer.putBoolean("google_play_instant", false);
        return referrer;
    }
}
