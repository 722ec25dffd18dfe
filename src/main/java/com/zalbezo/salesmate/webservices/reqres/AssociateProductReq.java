/*
 * Serializable request carrying a list of ProductUpdate entries. The list starts empty, and
 * setAssociatedProducts stores the caller's list itself rather than a copy.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.ProductUpdate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssociateProductReq extends BaseReq implements Serializable
{
    private List<ProductUpdate> associatedProducts = new ArrayList<>();

    public List<ProductUpdate> getAssociatedProducts()
    {
        return associatedProducts;
    }

    public void setAssociatedProducts(List<ProductUpdate> associatedProducts)
    {
        this.associatedProducts = associatedProducts;
    }
}
