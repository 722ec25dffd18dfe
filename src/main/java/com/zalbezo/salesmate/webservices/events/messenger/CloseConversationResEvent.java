/*
 * Delivers a CloseConversationRes to listeners through a RestEvent subclass. The response is set
 * after construction, so a reader sees null if the publisher skipped the setter.
 */
package com.zalbezo.salesmate.webservices.events.messenger;

import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.reqres.messenger.CloseConversationRes;

public class CloseConversationResEvent extends RestEvent {
    private CloseConversationRes closeConversationRes;

    public void setCloseConversationRes(CloseConversationRes closeConversationRes) {
        this.closeConversationRes = closeConversationRes;
    }

    public CloseConversationRes getCloseConversationRes() {
        return closeConversationRes;
    }
}
