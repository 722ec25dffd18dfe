/*
 * Holds a product's variations as ProductVariation entries. The list starts empty, and
 * setProductVariations stores the caller's list itself, so later changes to that list also show
 * here.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.ProductVariation;

import java.util.ArrayList;
import java.util.List;

/**
 * Variations of a product.
 */
public class ProductVariationRes extends BaseRes {
    private List<ProductVariation> productVariations = new ArrayList<>();

    public List<ProductVariation> getProductVariations() {
        return productVariations;
    }

    public void setProductVariations(List<ProductVariation> productVariations) {
        this.productVariations = productVariations;
    }
}
