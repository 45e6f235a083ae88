/*
 * Sets up three pieces on the application's Robolectric package manager and shadow: the store
 * package, a resolve entry for the referrer bind intent, and the service object returned when that
 * intent is bound. Tests call install on a fresh application before requesting the referrer.
 * Without it the callback gets null.
 */
package com.obvero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.google.android.finsky.externalreferrer.GetInstallReferrerService;

/**
 * The host's part of a Play Store on the Robolectric device: the package, the resolve entry for
 * the install referrer library's bind intent, and the stand-in service bound for it.
 */
public final class PlayStore {
    private static final String PACKAGE = "com.android.vending";

    private PlayStore() {
    }

    /**
     * Silences the warning for the deprecated versionCode field set below.
     */
    @SuppressWarnings("deprecation")
    public static void install(Application application) {
        PackageInfo store = new PackageInfo();
        store.packageName = PACKAGE;
        store.versionCode = 80837300;
        shadowOf(application.getPackageManager()).installPackage(store);

        // The component pairs the store package with the service class name. Both the resolve
        // entry and the bind mapping use it.
        ComponentName service = new ComponentName(PACKAGE, GetInstallReferrerService.class.getName());
        // setComponent makes the intent explicit, and the same intent is used both for resolving
        // and for binding.
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = PACKAGE;
        resolve.serviceInfo.name = service.getClassName();
        resolve.serviceInfo.enabled = true;
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(bind, resolve);
        // Binding the intent connects to this GetInstallReferrerService instance, which is created
        // with the application.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind, service,
                new GetInstallReferrerService(application));
        // As on a device, unbinding does not report a disconnection.
        shadowOf(application).setUnbindServiceCallsOnServiceDisconnected(false);
    }
}
