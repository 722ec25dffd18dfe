/*
 * Response on BaseRes that carries a list of products.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Products associated with a deal.
 */
public class AssociatedProductRes extends BaseRes {
    /**
     * Starts empty, so reading it before any set gives zero products rather than null.
     */
    private List<Product> products = new ArrayList<>();

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
