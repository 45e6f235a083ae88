// Stand-in for the Google Mobile Ads SDK (an ad service whose dependencies no registry here serves):
// the reward a person earned.
package com.google.android.gms.ads.rewarded;

/**
 * Has no getType, unlike the SDK's reward item.
 */
public class RewardItem {
    private final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
