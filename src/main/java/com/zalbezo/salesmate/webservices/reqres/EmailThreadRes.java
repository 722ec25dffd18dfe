/*
 * A response wrapping a list of EmailThread entries. The list is empty until it is set and is
 * never copied on get or set.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.EmailThread;

import java.util.ArrayList;
import java.util.List;

public class EmailThreadRes extends BaseRes {
    private List<EmailThread> emailThreadList = new ArrayList<>();

    public List<EmailThread> getEmailThreadList() {
        return emailThreadList;
    }

    public void setEmailThreadList(List<EmailThread> emailThreadList) {
        this.emailThreadList = emailThreadList;
    }
}
