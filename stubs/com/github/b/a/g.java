/*
 * Stand-in for the contacts-reader library's PhoneNumber (not served here), under the name the
 * code uses (com.github.b.a.g): a() = the number, b() = its type (g.a_2).
 */
package com.github.b.a;

public class g {

    public enum a_2 {
        MOBILE, HOME, WORK, OTHER
    }

    private final String number;
    private final a_2 type;

    g(String number, a_2 type) {
        this.number = number;
        this.type = type;
    }

    public String a() {
        return number;
    }

    public a_2 b() {
        return type;
    }
}
