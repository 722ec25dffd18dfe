/*
 * Stand-in for the contacts-reader library's Address (not served here): getFormattedAddress() =
 * the formatted postal address.
 */
package com.github.tamir7.contacts;

public class Address {

    private final String formatted;

    Address(String formatted) {
        this.formatted = formatted;
    }

    public String getFormattedAddress() {
        return formatted;
    }
}
