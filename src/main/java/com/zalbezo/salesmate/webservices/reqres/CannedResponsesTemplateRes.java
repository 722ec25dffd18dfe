/*
 * Response holding a list of CannedResponsesTemplate entries, which is null until set. The body
 * response type holds a single template instead.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.CannedResponsesTemplate;

import java.util.List;

public class CannedResponsesTemplateRes extends BaseRes
{
    private List<CannedResponsesTemplate> cannedResponsesTemplates;

    public List<CannedResponsesTemplate> getCannedResponsesTemplates()
    {
        return cannedResponsesTemplates;
    }

    public void setCannedResponsesTemplates(List<CannedResponsesTemplate> cannedResponsesTemplates)
    {
        this.cannedResponsesTemplates = cannedResponsesTemplates;
    }
}
