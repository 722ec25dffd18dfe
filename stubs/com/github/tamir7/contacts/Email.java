/*
 * Stand-in for the contacts-reader library's Email (not served here), under the name the code
 * uses (com.github.b.a.e): a() = the address.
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
