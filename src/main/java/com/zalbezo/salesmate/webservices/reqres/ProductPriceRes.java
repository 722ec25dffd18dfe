/*
 * Holds a product's prices as ProductPrice entries in a list that starts empty; getProductPrices
 * returns the stored list, so callers can change it in place.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.ProductPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * Prices of a product.
 */
public class ProductPriceRes extends BaseRes {
    private List<ProductPrice> productPrices = new ArrayList<>();

    public List<ProductPrice> getProductPrices() {
        return productPrices;
    }

    public void setProductPrices(List<ProductPrice> productPrices) {
        this.productPrices = productPrices;
    }
}
