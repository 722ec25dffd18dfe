/*
 * Carries a DeleteMessageRes together with a ChatMessage on a RestEvent subclass, so one event
 * holds both the response and a message object.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.models.messenger.ChatMessage;
import com.zalbezo.salesmate.webservices.reqres.messenger.DeleteMessageRes;

public class DeleteMessageResEvent extends RestEvent {

    private DeleteMessageRes deleteMessageRes;
    /**
     * Set independently of the response; it stays null unless setChatMessage is called.
     */
    private ChatMessage chatMessage;

    public DeleteMessageRes getDeleteMessageRes() {
        return deleteMessageRes;
    }

    public void setDeleteMessageRes(DeleteMessageRes deleteMessageRes) {
        this.deleteMessageRes = deleteMessageRes;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }
}
