/*
 * Holds one product: display data such as name, SKU, image path and description, and commercial
 * values such as currency code, selling price, discount and quantity. It also holds lists of
 * prices and variations, the single associated variation and an active flag. Numbers are carried
 * as strings and no field is computed from another, so any price or discount arithmetic is left to
 * callers.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements Serializable {

    /**
     * Kept apart from productVariations, and nothing here checks that it is one of them.
     */
    private AssociatedVariation associatedVariation;
    private String currencyCode;
    /**
     * Discount, quantity and selling price are plain strings. An empty or non-numeric value is
     * stored as is and fails only when a caller parses it, for example with Double.parseDouble.
     */
    private String discount;
    private String id;
    private String imagePath;
    private String name;
    /**
     * Both lists start empty, so their getters return a usable list until a setter replaces it.
     * Each setter stores the given reference, so passing null makes the matching getter return
     * null.
     */
    private List<ProductPrice> productPrices = new ArrayList<>();
    private List<ProductVariation> productVariations = new ArrayList<>();
    private String quantity;
    private String sellingPrice;
    private String sku;
    private boolean active;
    private String description;

    public AssociatedVariation getAssociatedVariation() {
        return associatedVariation;
    }

    public void setAssociatedVariation(AssociatedVariation associatedVariation) {
        this.associatedVariation = associatedVariation;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProductPrice> getProductPrices() {
        return productPrices;
    }

    public void setProductPrices(List<ProductPrice> productPrices) {
        this.productPrices = productPrices;
    }

    public List<ProductVariation> getProductVariations() {
        return productVariations;
    }

    public void setProductVariations(List<ProductVariation> productVariations) {
        this.productVariations = productVariations;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
