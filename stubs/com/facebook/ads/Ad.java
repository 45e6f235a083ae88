// Stand-in for the Audience Network SDK (an ad service whose dependencies no registry here serves):
// an ad and its placement.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
