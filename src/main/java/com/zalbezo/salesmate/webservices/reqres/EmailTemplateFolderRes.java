/*
 * A response that adds a list of EmailTemplateFolder entries to BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.EmailTemplateFolder;

import java.util.ArrayList;
import java.util.List;

public class EmailTemplateFolderRes extends BaseRes {

    /**
     * Starts as an empty ArrayList. The setter replaces it by reference, so a null stored there is
     * returned as null.
     */
    private List<EmailTemplateFolder> emailTemplateFolderList = new ArrayList<>();

    public List<EmailTemplateFolder> getEmailTemplateFolderList() {
        return emailTemplateFolderList;
    }

    public void setEmailTemplateFolderList(List<EmailTemplateFolder> emailTemplateFolderList) {
        this.emailTemplateFolderList = emailTemplateFolderList;
    }
}
