// Stand-in for the Moloco SDK (an ad service no registry here serves):
// hears how initialization ended.
package com.moloco.sdk.adapters;

public interface MolocoAdapterInitializationListener {
    void onAdapterInitializationStatus(Status status);

    enum Status { SUCCESS, FAILURE }
}
