/*
 * Holds one product variation: its id, name, active flag and its own list of prices.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductVariation implements Serializable {

    private String id;
    private String name;
    /**
     * Starts empty, so getPrices is never null unless setPrices was passed null. The list is
     * returned by reference, not copied.
     */
    private List<ProductPrice> prices = new ArrayList<>();
    private boolean active;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProductPrice> getPrices() {
        return prices;
    }

    public void setPrices(List<ProductPrice> prices) {
        this.prices = prices;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
