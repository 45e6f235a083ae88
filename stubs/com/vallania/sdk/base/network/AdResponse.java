// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// the ad that a flow shows, with what the end card reads of it.
package com.vallania.sdk.base.network;

import com.vallania.sdk.base.network.bean.Disclaimer;

import org.json.JSONObject;

public class AdResponse {
    private final int ort;
    private final int countdown;
    private final JSONObject jsonBody;
    private final Disclaimer disclaimer;
    private final boolean interstitialVideo;
    private final boolean rewarded;

    /**
     * @param ort the orientation: 2 is landscape
     * @param countdown the time in milliseconds before the ad may be closed
     * @param jsonBody the ad's texts and icon URL, or null
     * @param disclaimer the ad's disclaimer, or null
     */
    public AdResponse(int ort, int countdown, JSONObject jsonBody, Disclaimer disclaimer,
            boolean interstitialVideo, boolean rewarded) {
        this.ort = ort;
        this.countdown = countdown;
        this.jsonBody = jsonBody;
        this.disclaimer = disclaimer;
        this.interstitialVideo = interstitialVideo;
        this.rewarded = rewarded;
    }

    public int getOrt() {
        return ort;
    }

    public int getCountdown() {
        return countdown;
    }

    public JSONObject getJsonBody() {
        return jsonBody;
    }

    public Disclaimer getDisclaimer() {
        return disclaimer;
    }

    public boolean isInterstitialVideoType() {
        return interstitialVideo;
    }

    public boolean isRewardAdType() {
        return rewarded;
    }
}
