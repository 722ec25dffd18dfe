/*
 * Stand-in for the contacts-reader library's Email (not served here), under the name the code
 * uses (com.github.b.a.e): a() = the address.
 */
package com.github.b.a;

public class e {

    private final String address;

    e(String address) {
        this.address = address;
    }

    public String a() {
        return address;
    }
}
