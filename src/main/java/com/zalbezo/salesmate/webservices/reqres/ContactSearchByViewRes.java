/*
 * Carries one page of contacts for a view, with totals for the whole result. The counts are plain
 * ints that stay 0 until set, and nothing ties them to the size of contactList.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of contacts for a saved view.
 */
public class ContactSearchByViewRes extends BaseRes {
    private int totalRows;
    private int totalPages;
    /**
     * Unlike the deal and task view replies, this one also carries the view last chosen; it is
     * null until set.
     */
    private String lastSelectedView;
    private List<Contact> contactList = new ArrayList<>();

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public String getLastSelectedView() {
        return lastSelectedView;
    }

    public void setLastSelectedView(String lastSelectedView) {
        this.lastSelectedView = lastSelectedView;
    }

    public List<Contact> getContactList() {
        return contactList;
    }

    public void setContactList(List<Contact> contactList) {
        this.contactList = contactList;
    }
}
