/*
 * Gathers the editable values of a product through setters alone: id, name, associated variation,
 * currency, selling price, quantity and discount. Prices and counts stay strings. Currency here is
 * a separate field from Product's currencyCode, so copying from a Product means passing
 * getCurrencyCode to setCurrency.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class ProductUpdate implements Serializable {

    private AssociatedVariation associatedVariation;
    private String discount;
    private String quantity;
    private String sellingPrice;
    private String currency;
    private String id;
    private String name;

    public void setAssociatedVariation(AssociatedVariation associatedVariation) {
        this.associatedVariation = associatedVariation;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
