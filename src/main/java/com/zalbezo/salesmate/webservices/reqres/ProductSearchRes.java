/*
 * Carries one page of products with totals for the whole result. totalRows and totalPages are ints
 * that stay 0 until set and are not checked against the size of products.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of products matching a search.
 */
public class ProductSearchRes extends BaseRes {
    private int totalRows;
    private int totalPages;
    /**
     * Starts empty, so an unset page reads as no products.
     */
    private List<Product> products = new ArrayList<>();

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
