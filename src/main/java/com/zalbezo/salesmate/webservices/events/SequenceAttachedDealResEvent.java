/*
 * Bundles an AttachedDealRes with an EmailThread model in one RestEvent subclass, so a receiver
 * can read both from a single event.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.models.EmailThread;
import com.zalbezo.salesmate.webservices.reqres.AttachedDealRes;

public class SequenceAttachedDealResEvent extends RestEvent {

    private AttachedDealRes attachedDealRes;
    /**
     * Set independently of attachedDealRes, and either field may still be null when read. Nothing
     * here ties the thread to the deal response.
     */
    private EmailThread emailThread;

    public EmailThread getEmailThread() {
        return emailThread;
    }

    public void setEmailThread(EmailThread emailThread) {
        this.emailThread = emailThread;
    }

    public AttachedDealRes getAttachedDealRes() {
        return attachedDealRes;
    }

    public void setAttachedDealRes(AttachedDealRes attachedDealRes) {
        this.attachedDealRes = attachedDealRes;
    }
}
