// Stand-in for the Vungle SDK (an ad service no registry here serves):
// the first-party data that the SDK keeps for its later ad requests.
package com.vungle.ads;

public class VungleAds {
    public static final FirstPartyData firstPartyData = new FirstPartyData();
}
