/*
 * Response for assigning a conversation, extending BaseRes with a ChatConversation and six string
 * fields: conversation id, contact id, owner user, generated title, a read flag and a priority
 * flag. Each field has a plain getter and setter with no checks or conversion, and all start null
 * until set.
 */
package com.zalbezo.salesmate.webservices.reqres.messenger;

import com.zalbezo.salesmate.webservices.models.messenger.ChatConversation;
import com.zalbezo.salesmate.webservices.reqres.BaseRes;

public class AssignConversationRes extends BaseRes {
    /**
     * Nothing here keeps this object in step with the flat fields below; conversationId, for
     * instance, is not taken from it.
     */
    private ChatConversation chatConversation;
    private String conversationId;
    private String contact_id;
    private String owner_user;
    private String auto_generated_title;
    /**
     * Read and priority flags are held as strings, not booleans, so any text is kept as given and
     * callers must convert it themselves.
     */
    private String contact_has_read;
    private String is_prioritized;

    public ChatConversation getChatConversation() {
        return chatConversation;
    }

    public void setChatConversation(ChatConversation chatConversation) {
        this.chatConversation = chatConversation;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public String getOwner_user() {
        return owner_user;
    }

    public void setOwner_user(String owner_user) {
        this.owner_user = owner_user;
    }

    public String getAuto_generated_title() {
        return auto_generated_title;
    }

    public void setAuto_generated_title(String auto_generated_title) {
        this.auto_generated_title = auto_generated_title;
    }

    public String getContact_has_read() {
        return contact_has_read;
    }

    public void setContact_has_read(String contact_has_read) {
        this.contact_has_read = contact_has_read;
    }

    public String getIs_prioritized() {
        return is_prioritized;
    }

    public void setIs_prioritized(String is_prioritized) {
        this.is_prioritized = is_prioritized;
    }
}
