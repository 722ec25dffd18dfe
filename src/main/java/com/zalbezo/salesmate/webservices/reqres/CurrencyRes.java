/*
 * Offers the same kind of data two ways, as a list and as a map. Each field is set on its own, so
 * a currency in one need not be in the other.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Currency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Active currencies, as a list and keyed by currency code.
 */
public class CurrencyRes extends BaseRes {
    private List<Currency> currencyList = new ArrayList<>();
    /**
     * A HashMap, so iterating it gives no set order; use currencyList when order matters.
     */
    private Map<String, Currency> currencySymbolMap = new HashMap<>();

    public List<Currency> getCurrencyList() {
        return currencyList;
    }

    public void setCurrencyList(List<Currency> currencyList) {
        this.currencyList = currencyList;
    }

    public Map<String, Currency> getCurrencySymbolMap() {
        return currencySymbolMap;
    }

    public void setCurrencySymbolMap(Map<String, Currency> currencySymbolMap) {
        this.currencySymbolMap = currencySymbolMap;
    }
}
