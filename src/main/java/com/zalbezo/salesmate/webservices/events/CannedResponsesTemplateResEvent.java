/*
 * Carries one CannedResponsesTemplateRes on a RestEvent subclass. The field is null until
 * setCannedResponsesTemplateRes is called, and the getter returns the same reference it was given.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.CannedResponsesTemplateRes;

public class CannedResponsesTemplateResEvent extends RestEvent {
    private CannedResponsesTemplateRes cannedResponsesTemplateRes;

    public CannedResponsesTemplateRes getCannedResponsesTemplateRes() {
        return cannedResponsesTemplateRes;
    }

    public void setCannedResponsesTemplateRes(CannedResponsesTemplateRes cannedResponsesTemplateRes) {
        this.cannedResponsesTemplateRes = cannedResponsesTemplateRes;
    }
}
