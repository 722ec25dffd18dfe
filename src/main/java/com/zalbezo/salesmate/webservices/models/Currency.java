/*
 * Reads back a currency code and symbol. The class has no setter or constructor that fills them,
 * so a plain new instance gives null for both.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Currency implements Serializable {

    private String code;
    private String symbol;

    public String getCode() {
        return code;
    }

    public String getSymbol() {
        return symbol;
    }
}
