/*
 * Stand-in for the contacts-reader library's Address (not served here), under the name the code
 * uses (com.github.b.a.a_2): a() = the formatted postal address.
 */
package com.github.b.a;

public class a_2 {

    private final String formatted;

    a_2(String formatted) {
        this.formatted = formatted;
    }

    public String a() {
        return formatted;
    }
}
