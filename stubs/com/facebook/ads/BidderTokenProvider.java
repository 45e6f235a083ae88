// Stand-in for the Audience Network SDK (an ad service whose dependencies no registry here serves):
// the bidder token of this app on this device, made once per process.
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public class BidderTokenProvider {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static String getBidderToken(Context context) {
        // Unlike the real SDK's opaque token, this stub gives the package name, a colon and a UUID
        // that is fixed for the process.
        return context.getPackageName() + ":" + DEVICE_ID;
    }
}
