/*
 * Carries a product search response and the page number it belongs to.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ProductSearchRes;

public class ProductSearchResEvent extends RestEvent {

    /**
     * Package-private, unlike the other fields, so same-package code can read or write it without
     * the accessors.
     */
    ProductSearchRes productSearchRes;
    /**
     * Defaults to 1, so an unset page reads as the first.
     */
    private int pageNo = 1;

    public ProductSearchRes getProductSearchRes() {
        return productSearchRes;
    }

    public void setProductSearchRes(ProductSearchRes productSearchRes) {
        this.productSearchRes = productSearchRes;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
