/*
 * Holds an error's numeric code, message and name.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

/**
 * Inside this package the simple name Error refers to this class, not java.lang.Error, so code
 * here must use the full name to reach the latter.
 */
public class Error implements Serializable {

    private int code;
    private String message;
    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }
}
