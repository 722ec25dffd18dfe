/*
 * Transports a ReopenConversationRes via the RestEvent base to whoever handles it. Nothing is set
 * at construction, so the getter returns null before setReopenConversationRes runs.
 */
package com.zalbezo.salesmate.webservices.events.messenger;

import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.reqres.messenger.ReopenConversationRes;

public class ReopenConversationResEvent extends RestEvent {

    private ReopenConversationRes reopenConversationRes;

    public ReopenConversationRes getReopenConversationRes() {
        return reopenConversationRes;
    }

    public void setReopenConversationRes(ReopenConversationRes reopenConversationRes) {
        this.reopenConversationRes = reopenConversationRes;
    }
}
