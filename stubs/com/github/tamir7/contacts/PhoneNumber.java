/*
 * Stand-in for the contacts-reader library's PhoneNumber (not served here): getNumber() = the
 * number, getType() = its type (PhoneNumber.Type).
 */
package com.github.tamir7.contacts;

public class PhoneNumber {

    public enum Type {
        MOBILE, HOME, WORK, OTHER
    }

    private final String number;
    private final Type type;

    PhoneNumber(String number, Type type) {
        this.number = number;
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public Type getType() {
        return type;
    }
}
