/*
 * Request body that, unlike the other request classes, extends nothing. It holds an id, a type,
 * the message blocks, the referenced users and teams, and a canned response id, each behind a
 * plain getter and setter.
 */
package com.zalbezo.salesmate.webservices.reqres.messenger;

import com.zalbezo.salesmate.webservices.models.messenger.MessageBlock;
import com.zalbezo.salesmate.webservices.models.messenger.ReferencedTeam;
import com.zalbezo.salesmate.webservices.models.messenger.ReferencedUser;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat message to send. Field names are the JSON keys, as in AssignConversationReq;
 * the block list starts empty and callers add to it.
 */
public class SendMessageReq {
    private String message_id;
    private String message_type;
    private List<MessageBlock> blocks = new ArrayList<>();
    /**
     * Both reference lists start null rather than empty, so a caller must create a list before
     * adding users or teams, and a reader must allow for null.
     */
    private List<ReferencedUser> referencedUsers;
    private List<ReferencedTeam> referenced_teams;
    private String canned_response_id;

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    /**
     * Returns the live list, not a copy, so blocks added through it become part of this request.
     */
    public List<MessageBlock> getBlocks() {
        return blocks;
    }

    /**
     * Replaces the list outright; passing null makes getBlocks return null.
     */
    public void setBlocks(List<MessageBlock> blocks) {
        this.blocks = blocks;
    }

    public List<ReferencedUser> getReferencedUsers() {
        return referencedUsers;
    }

    public void setReferencedUsers(List<ReferencedUser> referencedUsers) {
        this.referencedUsers = referencedUsers;
    }

    public List<ReferencedTeam> getReferenced_teams() {
        return referenced_teams;
    }

    public void setReferenced_teams(List<ReferencedTeam> referenced_teams) {
        this.referenced_teams = referenced_teams;
    }

    public String getCanned_response_id() {
        return canned_response_id;
    }

    public void setCanned_response_id(String canned_response_id) {
        this.canned_response_id = canned_response_id;
    }
}
