/*
 * Serializable pair of a string result and an int count; the count can be set but has no getter
 * here, and it reads 0 until set.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TextMessagesType implements Serializable {

    private String result;
    private int count;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
