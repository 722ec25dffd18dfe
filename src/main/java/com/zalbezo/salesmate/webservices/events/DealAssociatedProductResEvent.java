/*
 * Event holding an AssociatedProductRes on top of RestEvent; its accessors are getProductRes and
 * setProductRes, and the value is null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AssociatedProductRes;

public class DealAssociatedProductResEvent extends RestEvent {
    private AssociatedProductRes productRes;

    public AssociatedProductRes getProductRes() {
        return productRes;
    }

    public void setProductRes(AssociatedProductRes productRes) {
        this.productRes = productRes;
    }
}
