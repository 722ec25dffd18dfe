/*
 * Carries one DeleteConversationRes on a RestEvent subclass; the getter returns null until the
 * setter runs, and passing null clears it again.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DeleteConversationRes;

public class DeleteConversationResEvent extends RestEvent {
    private DeleteConversationRes deleteConversationRes;

    public DeleteConversationRes getDeleteConversationRes() {
        return deleteConversationRes;
    }

    public void setDeleteConversationRes(DeleteConversationRes deleteConversationRes) {
        this.deleteConversationRes = deleteConversationRes;
    }
}
