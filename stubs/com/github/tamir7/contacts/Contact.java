/*
 * Stand-in for the contacts-reader library's Contact (not served here): display name, phone
 * numbers, emails, company, websites, note and postal addresses.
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
