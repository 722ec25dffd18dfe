/*
 * Request on BaseReq with a list of contact number strings, which starts empty; the numbers are
 * neither checked nor normalised here.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the text message conversations with these numbers.
 */
public class BulkDeleteTextMessagesReq extends BaseReq {
    private List<String> contactNumbers = new ArrayList<>();

    public List<String> getContactNumbers() {
        return contactNumbers;
    }

    public void setContactNumbers(List<String> contactNumbers) {
        this.contactNumbers = contactNumbers;
    }
}
