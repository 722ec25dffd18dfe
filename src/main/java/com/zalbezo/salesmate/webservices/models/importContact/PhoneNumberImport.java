/*
 * Serializable phone number for import: a number string and a Type that is MOBILE or OTHER, or
 * null until set, so code branching on the type must handle null.
 */
package com.zalbezo.salesmate.webservices.models.importContact;

import java.io.Serializable;

public class PhoneNumberImport implements Serializable {

    private String number;
    private Type type;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type {
        MOBILE,
        OTHER
    }
}
