/*
 * Pairs a product price response with a product variation response in one RestEvent subclass. The
 * two fields are independent, each with a plain getter and setter, so either may be null while the
 * other is filled.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ProductPriceRes;
import com.zalbezo.salesmate.webservices.reqres.ProductVariationRes;

public class ProductPriceAndVariationsResEvent extends RestEvent {
    private ProductPriceRes productPriceRes;
    private ProductVariationRes productVariationRes;

    public ProductPriceRes getProductPriceRes() {
        return productPriceRes;
    }

    public void setProductPriceRes(ProductPriceRes productPriceRes) {
        this.productPriceRes = productPriceRes;
    }

    public ProductVariationRes getProductVariationRes() {
        return productVariationRes;
    }

    public void setProductVariationRes(ProductVariationRes productVariationRes) {
        this.productVariationRes = productVariationRes;
    }
}
