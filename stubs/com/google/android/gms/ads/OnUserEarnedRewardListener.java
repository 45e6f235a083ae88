// Stand-in for the Google Mobile Ads SDK (an ad service whose dependencies no registry here serves).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
