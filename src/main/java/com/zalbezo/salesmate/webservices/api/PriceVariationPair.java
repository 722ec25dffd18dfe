package com.zalbezo.salesmate.webservices.api;

import com.zalbezo.salesmate.webservices.reqres.ProductPriceRes;
import com.zalbezo.salesmate.webservices.reqres.ProductVariationRes;

// Holds both responses; success is set only when both calls succeeded
class PriceVariationPair {

    ProductPriceRes price;

    ProductVariationRes variation;

    final ProductService productService;

    boolean success;

    /**
     * Starts with success false and no responses. The zip combiner sets price, variation and
     * success together.
     */
    PriceVariationPair(final ProductService productService) {
        this.productService = productService;
        success = false;
    }
}
