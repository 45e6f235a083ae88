// Stand-in for the Vungle SDK (an ad service no registry here serves):
// first-party data, held in memory.
package com.vungle.ads;

public class FirstPartyData {
    private Revenue revenue;

    public Revenue getRevenue() {
        if (revenue == null) {
            revenue = new Revenue();
        }
        return revenue;
    }

    public void clearAll() {
        revenue = null;
    }
}
