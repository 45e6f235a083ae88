// Stand-in for the BidMachine SDK (an ad service no registry here serves): the price floors of a request.
package io.bidmachine;

import java.util.LinkedHashMap;
import java.util.Map;

public class PriceFloorParams {
    private final Map<String, Double> priceFloors = new LinkedHashMap<>();

    public PriceFloorParams addPriceFloor(String id, double price) {
        priceFloors.put(id, price);
        return this;
    }

    /** The floors by id, in the order they were added. */
    public Map<String, Double> getPriceFloors() {
        return priceFloors;
    }
}
