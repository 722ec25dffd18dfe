/*
 * Holds the emails matching a search in the same shape as EmailRes: one list that starts empty and
 * that setEmailList replaces whole.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Email;

import java.util.ArrayList;
import java.util.List;

/**
 * Emails matching a search.
 */
public class SearchEmailRes extends BaseRes {
    private List<Email> emailList = new ArrayList<>();

    public List<Email> getEmailList() {
        return emailList;
    }

    public void setEmailList(List<Email> emailList) {
        this.emailList = emailList;
    }
}
