/*
 * Carries an AttachedDealRes and an EmailThreadRes on a RestEvent subclass; each is set
 * separately, so either may be null.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AttachedDealRes;
import com.zalbezo.salesmate.webservices.reqres.EmailThreadRes;

public class EmailWithAttachedDealResEvent extends RestEvent {
    /**
     * Both fields are package-private, so code in this package can bypass the accessors.
     */
    AttachedDealRes attachedDealRes;
    EmailThreadRes emailThreadRes;

    public EmailThreadRes getEmailThreadRes() {
        return emailThreadRes;
    }

    public void setEmailThreadRes(EmailThreadRes emailThreadRes) {
        this.emailThreadRes = emailThreadRes;
    }

    public AttachedDealRes getAttachedDealRes() {
        return attachedDealRes;
    }

    public void setAttachedDealRes(AttachedDealRes attachedDealRes) {
        this.attachedDealRes = attachedDealRes;
    }
}
