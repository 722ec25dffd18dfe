/*
 * Event carrying a ConversationUnFollowRes on top of RestEvent; its accessors are getUnFollowRes
 * and setUnFollowRes, and the value is null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ConversationUnFollowRes;

public class ConversationUnFollowResEvent extends RestEvent {
    private ConversationUnFollowRes unFollowRes;

    public ConversationUnFollowRes getUnFollowRes() {
        return unFollowRes;
    }

    public void setUnFollowRes(ConversationUnFollowRes unFollowRes) {
        this.unFollowRes = unFollowRes;
    }
}
