/*
 * Stand-in for the contacts-reader library's Contact (not served here), under the name the code
 * uses (com.github.b.a.b_2): a() display name, b() phone numbers, c() emails, d() company,
 * e() websites, f() note, g() postal addresses.
 */
package com.github.b.a;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    String displayName;
    final List<g> phoneNumbers = new ArrayList<>();
    final List<e> emails = new ArrayList<>();
    String companyName;
    final List<String> websites = new ArrayList<>();
    String note;
    final List<a_2> addresses = new ArrayList<>();

    public String a() {
        return displayName;
    }

    public List<g> b() {
        return phoneNumbers;
    }

    public List<e> c() {
        return emails;
    }

    public String d() {
        return companyName;
    }

    public List<String> e() {
        return websites;
    }

    public String f() {
        return note;
    }

    public List<a_2> g() {
        return addresses;
    }
}
