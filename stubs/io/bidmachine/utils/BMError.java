// Stand-in for the BidMachine SDK (an ad service no registry here serves): an SDK error.
package io.bidmachine.utils;

public class BMError {
    private final String message;

    public BMError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
