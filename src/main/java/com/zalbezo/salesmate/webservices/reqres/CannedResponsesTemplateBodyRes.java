/*
 * Response holding one CannedResponsesTemplate rather than a list. The field is null until
 * setCannedResponsesTemplate is called.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.CannedResponsesTemplate;

public class CannedResponsesTemplateBodyRes extends BaseRes
{
    private CannedResponsesTemplate cannedResponsesTemplate;

    public CannedResponsesTemplate getCannedResponsesTemplate()
    {
        return cannedResponsesTemplate;
    }

    public void setCannedResponsesTemplate(CannedResponsesTemplate cannedResponsesTemplate)
    {
        this.cannedResponsesTemplate = cannedResponsesTemplate;
    }
}
