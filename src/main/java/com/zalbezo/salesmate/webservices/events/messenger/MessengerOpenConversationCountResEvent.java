/*
 * Publishes a MessengerOpenConversationCountRes as a RestEvent so a subscriber can read the open
 * conversation count response. The response type comes from the reqres package, unlike the
 * reqres.messenger types used by several sibling events.
 */
package com.zalbezo.salesmate.webservices.events.messenger;

import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.reqres.MessengerOpenConversationCountRes;

public class MessengerOpenConversationCountResEvent extends RestEvent {

    private MessengerOpenConversationCountRes messengerOpenConversationCountRes;

    public MessengerOpenConversationCountRes getMessengerOpenConversationCountRes() {
        return messengerOpenConversationCountRes;
    }

    public void setMessengerOpenConversationCountRes(MessengerOpenConversationCountRes messengerOpenConversationCountRes) {
        this.messengerOpenConversationCountRes = messengerOpenConversationCountRes;
    }
}
