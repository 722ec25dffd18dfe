package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.BulkDeleteContactRes;

import java.util.List;

/**
 * Result of a bulk contact delete; the ids come from the request, not from the response.
 */
public class BulkDeleteContactResEvent extends RestEvent {
    private BulkDeleteContactRes bulkDeleteContactRes;
    private List<String> contactIds;

    public BulkDeleteContactRes getBulkDeleteContactRes() {
        return bulkDeleteContactRes;
    }

    public void setBulkDeleteContactRes(BulkDeleteContactRes bulkDeleteContactRes) {
        this.bulkDeleteContactRes = bulkDeleteContactRes;
    }

    public List<String> getContactIds() {
        return contactIds;
    }

    public void setContactIds(List<String> contactIds) {
        this.contactIds = contactIds;
    }
}
