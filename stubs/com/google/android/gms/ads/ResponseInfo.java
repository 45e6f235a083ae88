// Stand-in for the Google Mobile Ads SDK (an ad service whose dependencies no registry here serves):
// the response an ad was loaded from.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String responseId;

    public ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }
}
