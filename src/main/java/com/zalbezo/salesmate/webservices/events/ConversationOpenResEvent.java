/*
 * Event holding a ConversationUpdateStatusRes on top of RestEvent; it matches
 * ConversationCloseResEvent field for field and differs only in class, and the value is null until
 * set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ConversationUpdateStatusRes;

public class ConversationOpenResEvent extends RestEvent {
    private ConversationUpdateStatusRes updateStatusRes;

    public ConversationUpdateStatusRes getUpdateStatusRes() {
        return updateStatusRes;
    }

    public void setUpdateStatusRes(ConversationUpdateStatusRes updateStatusRes) {
        this.updateStatusRes = updateStatusRes;
    }
}
