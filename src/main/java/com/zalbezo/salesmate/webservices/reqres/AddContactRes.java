/*
 * Response on BaseRes with the new contact's id and name, plus a company id and name. Each field
 * is a separate string, so the company pair can stay null while the contact pair is filled.
 */
package com.zalbezo.salesmate.webservices.reqres;

/**
 * Id and name of the contact just added, and of its company when one was created.
 */
public class AddContactRes extends BaseRes {
    private String contactId;
    private String contactName;
    /**
     * The company fields are set apart from the contact fields, so check them for null before
     * using them.
     */
    private String companyId;
    private String companyName;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
