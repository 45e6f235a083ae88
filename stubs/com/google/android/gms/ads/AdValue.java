// Stand-in for the Google Mobile Ads SDK (an ad service whose dependencies no registry here serves):
// what an impression paid.
package com.google.android.gms.ads;

public class AdValue {
    public static final int PRECISE = 3;

    private final long valueMicros;
    private final String currencyCode;
    private final int precisionType;

    public AdValue(long valueMicros, String currencyCode, int precisionType) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
        this.precisionType = precisionType;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getPrecisionType() {
        return precisionType;
    }
}
