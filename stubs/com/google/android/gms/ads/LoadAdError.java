// Stand-in for the Google Mobile Ads SDK (an ad service whose dependencies no registry here serves):
// the error of a failed load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
