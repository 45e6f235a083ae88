// Stand-in for the Moloco SDK (an ad service no registry here serves):
// an error with its description.
package com.moloco.sdk.publisher;

public class MolocoAdError {
    private final String description;

    public MolocoAdError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
