// Stand-in for the BidMachine SDK (an ad service no registry here serves): custom request
// parameters, which the stand-in's auction does not use.
package io.bidmachine;

public class CustomParams {
    public CustomParams addParam(String key, String value) {
        return this;
    }
}
