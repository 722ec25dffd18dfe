/*
 * Event holding a ConversationUpdateStatusRes on top of RestEvent; ConversationOpenResEvent uses
 * the same payload type and accessor names, so only the class separates the two.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ConversationUpdateStatusRes;

public class ConversationCloseResEvent extends RestEvent {
    private ConversationUpdateStatusRes updateStatusRes;

    public ConversationUpdateStatusRes getUpdateStatusRes() {
        return updateStatusRes;
    }

    public void setUpdateStatusRes(ConversationUpdateStatusRes updateStatusRes) {
        this.updateStatusRes = updateStatusRes;
    }
}
