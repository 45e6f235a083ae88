// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// the SDK's settings that the end card reads. Both are 0 until the host sets them.
package com.vallania.sdk.base.common.setting;

public class SettingManager {
    public static final class Holder {
        public static final SettingManager INSTANCE = new SettingManager();
    }

    public int disclaimerSwitch;
    public int rewardedCloseSwitch;
}
