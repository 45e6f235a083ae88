// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// an ad's disclaimer.
package com.vallania.sdk.base.network.bean;

public class Disclaimer {
    public final String title;
    public final String content;

    public Disclaimer(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
