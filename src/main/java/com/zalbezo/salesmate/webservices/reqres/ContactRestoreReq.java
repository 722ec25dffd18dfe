/*
 * Request naming contacts to restore as a list of integer values.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContactRestoreReq extends BaseReq {

    /**
     * Gson reads and writes this list under the JSON key "contacts"; it starts as an empty list.
     */
    @SerializedName("contacts")
    List<Integer> contactsToBeRestored=new ArrayList<>();

    public List<Integer> getContactsToBeRestored() {
        return contactsToBeRestored;
    }

    public void setContactsToBeRestored(List<Integer> contactsToBeRestored) {
        this.contactsToBeRestored = contactsToBeRestored;
    }
}
