// Stand-in for the BidMachine SDK (an ad service no registry here serves): custom request parameters.
package io.bidmachine;

import java.util.HashMap;
import java.util.Map;

public class CustomParams {
    private final Map<String, String> params = new HashMap<>();

    public CustomParams addParam(String key, String value) {
        params.put(key, value);
        return this;
    }
}
