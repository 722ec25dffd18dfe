/*
 * Wraps a single EmailTemplate rather than the list that EmailTemplatesRes holds; the field is
 * null until setEmailTemplate is called.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.EmailTemplate;

/**
 * An email template with its body.
 */
public class EmailTemplatePreviewRes extends BaseRes {
    private EmailTemplate emailTemplate;

    public EmailTemplate getEmailTemplate() {
        return emailTemplate;
    }

    public void setEmailTemplate(EmailTemplate emailTemplate) {
        this.emailTemplate = emailTemplate;
    }
}
