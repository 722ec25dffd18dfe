/*
 * Event carrying a ConversationMarkSpamRes on top of RestEvent; its accessors are getMarkSpamRes
 * and setMarkSpamRes, and the value is null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ConversationMarkSpamRes;

public class ConversationMarkSpamResEvent extends RestEvent {
    private ConversationMarkSpamRes markSpamRes;

    public ConversationMarkSpamRes getMarkSpamRes() {
        return markSpamRes;
    }

    public void setMarkSpamRes(ConversationMarkSpamRes markSpamRes) {
        this.markSpamRes = markSpamRes;
    }
}
