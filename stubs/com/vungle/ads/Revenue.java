// Stand-in for the Vungle SDK (an ad service no registry here serves):
// the revenue part of the first-party data.
package com.vungle.ads;

public class Revenue {
    private Float last30DaysUserPltvUsd;

    public void setLast30DaysUserPltvUsd(float value) {
        last30DaysUserPltvUsd = value;
    }

    public Float getLast30DaysUserPltvUsd() {
        return last30DaysUserPltvUsd;
    }
}
