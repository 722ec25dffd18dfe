/*
 * Stand-in for the contacts-reader library's Contact (not served here), under the name the code
 * uses (com.github.b.a.b_2): a() display name, b() phone numbers, c() emails, d() company,
 * e() websites, f() note, g() postal addresses.
 */
package com.github.tamir7.contacts;

import java.util.ArrayList;
import java.util.List;

public class Contact {

    String displayName;
    final List<PhoneNumber> phoneNumbers = new ArrayList<>();
    final List<Email> emails = new ArrayList<>();
    String companyName;
    final List<String> websites = new ArrayList<>();
    String note;
    final List<Address> addresses = new ArrayList<>();

    public String getDisplayName() {
        return displayName;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public List<Email> getEmails() {
        return emails;
    }

    public String getCompanyName() {
        return companyName;
    }

    public List<String> getWebsites() {
        return websites;
    }

    public String getNote() {
        return note;
    }

    public List<Address> getAddresses() {
        return addresses;
    }
}
