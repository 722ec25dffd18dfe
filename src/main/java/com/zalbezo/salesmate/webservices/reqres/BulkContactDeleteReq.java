/*
 * Request on BaseReq with a list of contact id strings, which starts empty; duplicates and blanks
 * are not filtered here.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of the contacts to delete.
 */
public class BulkContactDeleteReq extends BaseReq {
    private List<String> contactIds = new ArrayList<>();

    public List<String> getContactIds() {
        return contactIds;
    }

    public void setContactIds(List<String> contactIds) {
        this.contactIds = contactIds;
    }
}
