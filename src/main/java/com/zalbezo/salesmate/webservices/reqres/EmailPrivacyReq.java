/*
 * A request carrying a list of integers in emailsSharedWith, which starts as an empty list.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.util.ArrayList;
import java.util.List;

public class EmailPrivacyReq extends BaseReq {

    private List<Integer> emailsSharedWith=new ArrayList<>();

    public List<Integer> getEmailsSharedWith() {
        return emailsSharedWith;
    }

    public void setEmailsSharedWith(List<Integer> emailsSharedWith) {
        this.emailsSharedWith = emailsSharedWith;
    }
}
