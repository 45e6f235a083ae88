// Stand-in for the Google Mobile Ads SDK (an ad service whose dependencies no registry here serves):
// the adapter class that keys a request's AdMob extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
