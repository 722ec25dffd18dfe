/*
 * A serializable, mutable record of one price entry: three double amounts, a default flag and a
 * currency string, with plain getters and setters and no checks or arithmetic. The amounts default
 * to 0.0, the flag to false and the currency to null.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class ProductPrice implements Serializable {

    private double costPerUnit;
    private double directCost;
    private double unitPrice;
    private boolean isDefault;
    private String currency;

    public double getCostPerUnit() {
        return costPerUnit;
    }

    public void setCostPerUnit(double costPerUnit) {
        this.costPerUnit = costPerUnit;
    }

    public double getDirectCost() {
        return directCost;
    }

    public void setDirectCost(double directCost) {
        this.directCost = directCost;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The parameter is named aDefault because default is a reserved Java keyword.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
