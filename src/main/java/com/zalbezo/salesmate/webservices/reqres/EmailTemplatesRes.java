/*
 * Holds a folder's email templates in a list that starts empty; getEmailTemplateList hands back
 * the stored list itself, so edits through it change this object.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.EmailTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Email templates of a folder.
 */
public class EmailTemplatesRes extends BaseRes {
    private List<EmailTemplate> emailTemplateList = new ArrayList<>();

    public List<EmailTemplate> getEmailTemplateList() {
        return emailTemplateList;
    }

    public void setEmailTemplateList(List<EmailTemplate> emailTemplateList) {
        this.emailTemplateList = emailTemplateList;
    }
}
