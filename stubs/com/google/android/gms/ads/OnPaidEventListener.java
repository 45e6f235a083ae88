// Stand-in for the Google Mobile Ads SDK (an ad service whose dependencies no registry here serves).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
