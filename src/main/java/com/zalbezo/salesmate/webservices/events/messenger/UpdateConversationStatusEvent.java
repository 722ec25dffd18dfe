/*
 * Plain object, not derived from RestEvent, wrapping an UpdateConversation socket model. It is
 * read back unchanged through its getter, or as null if never set.
 */
package com.zalbezo.salesmate.webservices.events.messenger;

import com.zalbezo.salesmate.webservices.models.messenger.socket.UpdateConversation;

public class UpdateConversationStatusEvent {
    private UpdateConversation updateConversation;

    public UpdateConversation getUpdateConversation() {
        return updateConversation;
    }

    public void setUpdateConversation(UpdateConversation updateConversation) {
        this.updateConversation = updateConversation;
    }
}
