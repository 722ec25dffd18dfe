/*
 * Pairs a Contact object from the com.github.tamir7.contacts library with a name, phone number,
 * email and a checked flag.
 */
package com.zalbezo.salesmate.webservices.models;

import com.github.tamir7.contacts.Contact;

import java.io.Serializable;

public class PhoneContact implements Serializable {

    /**
     * The Contact is stored as given. The name, phone and email fields are separate and are not
     * read from it here.
     */
    private Contact contact;
    private String name;
    private String phoneNo;
    /**
     * Checked defaults to false and changes only through setChecked, so a new instance starts
     * unchecked.
     */
    private boolean checked;
    private String email;

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
