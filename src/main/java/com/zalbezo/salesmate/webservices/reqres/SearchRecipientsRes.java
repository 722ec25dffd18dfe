/*
 * Holds a list of EmailAddressContact entries on a BaseRes. The list starts empty, so a response
 * with no entries yields an empty list rather than null, unless null is passed to the setter.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.EmailAddressContact;

import java.util.ArrayList;
import java.util.List;

public class SearchRecipientsRes extends BaseRes {
    private List<EmailAddressContact> emailAddressContactList = new ArrayList<>();

    public List<EmailAddressContact> getEmailAddressContactList() {
        return emailAddressContactList;
    }

    public void setEmailAddressContactList(List<EmailAddressContact> emailAddressContactList) {
        this.emailAddressContactList = emailAddressContactList;
    }
}
