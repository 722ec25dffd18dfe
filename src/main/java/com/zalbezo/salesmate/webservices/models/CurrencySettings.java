/*
 * Holds an account's currency display choices as text: code, symbol, display format and rate.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class CurrencySettings implements Serializable {

    private String currencyCode;
    /**
     * The format is only stored here, and nothing in this class applies it to an amount.
     */
    private String currencyDisplayFormat;
    private String currencySymbol;
    /**
     * The rate is a String, so any caller doing arithmetic with it must parse it and handle text
     * that is not a number.
     */
    private String currencyRate;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyDisplayFormat() {
        return currencyDisplayFormat;
    }

    public void setCurrencyDisplayFormat(String currencyDisplayFormat) {
        this.currencyDisplayFormat = currencyDisplayFormat;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setCurrencyRate(String currencyRate) {
        this.currencyRate = currencyRate;
    }
}
