/*
 * Carries the result of assigning a conversation to subscribers. The AssignConversationRes rides
 * on the RestEvent base, and the field stays null until the setter is called.
 */
package com.zalbezo.salesmate.webservices.events.messenger;

import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.reqres.messenger.AssignConversationRes;

public class AssignConversationResEvent extends RestEvent {

    private AssignConversationRes assignConversationRes;

    public AssignConversationRes getAssignConversationRes() {
        return assignConversationRes;
    }

    public void setAssignConversationRes(AssignConversationRes assignConversationRes) {
        this.assignConversationRes = assignConversationRes;
    }

}
