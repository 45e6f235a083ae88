// Stand-in for the Moloco SDK (an ad service no registry here serves):
// hears how a load ended.
package com.moloco.sdk.publisher;

public interface AdLoad {
    interface Listener {
        void onAdLoadSuccess(MolocoAd molocoAd);

        void onAdLoadFailed(MolocoAdError molocoAdError);
    }
}
