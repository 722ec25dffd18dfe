/*
 * Carries one CannedResponsesTemplateBodyRes on a RestEvent subclass. The field is null until
 * setCannedResponsesTemplateBodyRes is called; the getter returns the stored reference unchanged,
 * with no copy or check.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.CannedResponsesTemplateBodyRes;

public class CannedResponsesTemplateBodyResEvent extends RestEvent {
    private CannedResponsesTemplateBodyRes cannedResponsesTemplateBodyRes;

    public CannedResponsesTemplateBodyRes getCannedResponsesTemplateBodyRes() {
        return cannedResponsesTemplateBodyRes;
    }

    public void setCannedResponsesTemplateBodyRes(CannedResponsesTemplateBodyRes cannedResponsesTemplateBodyRes) {
        this.cannedResponsesTemplateBodyRes = cannedResponsesTemplateBodyRes;
    }
}
