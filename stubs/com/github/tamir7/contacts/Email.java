/*
 * Stand-in for the contacts-reader library's Email (not served here): getAddress() = the address.
 */
package com.github.tamir7.contacts;

public class Email {

    private final String address;

    Email(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
