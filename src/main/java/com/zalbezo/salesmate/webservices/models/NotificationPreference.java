/*
 * A serializable set of on/off switches, each reached through an is-getter and a setter with no
 * other logic. Most switches are primitive booleans that default to false, so a freshly built
 * instance has all of those off. Two switches, receiveTextMessage and missedCall, are Boolean
 * wrappers that start as null. This gives them a third, unset state that callers have to handle
 * separately from false.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

/**
 * There is no declared serialVersionUID, so the JVM derives one from the fields; changing the
 * field list changes it.
 */
public class NotificationPreference implements Serializable {

    /**
     * The primitive flags from here through receiveEmail read false until their setter is called,
     * and they can never be null.
     */
    private boolean userMention;
    private boolean addNote;
    private boolean assignContact;
    private boolean assignCompany;
    private boolean assignActivity;
    private boolean assignDeal;
    private boolean trackEmail;
    private boolean sendEmail;
    private boolean receiveEmail;
    /**
     * A boxed Boolean explicitly set to null, which is also the implicit start value of
     * missedCall. For both fields, null means no value was ever set, which is distinct from false.
     */
    private Boolean receiveTextMessage = null;
    private Boolean missedCall;
    /**
     * The six chat flags from here on are primitives too: false until set and never null.
     */
    private boolean chatConversationAssignedToMe;
    private boolean chatConversationAssignedToTeam;
    private boolean chatConversationMentions;
    private boolean forEveryActivityInMyAssignedConversation;
    private boolean forEveryActivityInUnassignedConversation;
    private boolean newChatConversationStarted;

    public boolean isUserMention() {
        return userMention;
    }

    public void setUserMention(boolean userMention) {
        this.userMention = userMention;
    }

    public boolean isAssignContact() {
        return assignContact;
    }

    public void setAssignContact(boolean assignContact) {
        this.assignContact = assignContact;
    }

    public boolean isAssignCompany() {
        return assignCompany;
    }

    public void setAssignCompany(boolean assignCompany) {
        this.assignCompany = assignCompany;
    }

    public boolean isAssignActivity() {
        return assignActivity;
    }

    public void setAssignActivity(boolean assignActivity) {
        this.assignActivity = assignActivity;
    }

    public boolean isAssignDeal() {
        return assignDeal;
    }

    public void setAssignDeal(boolean assignDeal) {
        this.assignDeal = assignDeal;
    }

    public boolean isAddNote() {
        return addNote;
    }

    public void setAddNote(boolean addNote) {
        this.addNote = addNote;
    }

    public boolean isSendEmail() {
        return sendEmail;
    }

    public void setSendEmail(boolean sendEmail) {
        this.sendEmail = sendEmail;
    }

    public boolean isReceiveEmail() {
        return receiveEmail;
    }

    public void setReceiveEmail(boolean receiveEmail) {
        this.receiveEmail = receiveEmail;
    }

    public boolean isTrackEmail() {
        return trackEmail;
    }

    public void setTrackEmail(boolean trackEmail) {
        this.trackEmail = trackEmail;
    }

    /**
     * Returns the wrapper, which may be null. Assigning the result to a boolean, or using it
     * directly as a condition, auto-unboxes it and throws NullPointerException when it is null.
     */
    public Boolean isReceiveTextMessage() {
        return receiveTextMessage;
    }

    /**
     * Accepts null, which puts the switch back into its unset state.
     */
    public void setReceiveTextMessage(Boolean receiveTextMessage) {
        this.receiveTextMessage = receiveTextMessage;
    }

    /**
     * Follows the same three-state contract as isReceiveTextMessage: the result is null, true or
     * false.
     */
    public Boolean isMissedCall() {
        return missedCall;
    }

    public void setMissedCall(Boolean missedCall) {
        this.missedCall = missedCall;
    }

    public boolean isChatConversationAssignedToMe() {
        return chatConversationAssignedToMe;
    }

    public void setChatConversationAssignedToMe(boolean chatConversationAssignedToMe) {
        this.chatConversationAssignedToMe = chatConversationAssignedToMe;
    }

    public boolean isChatConversationAssignedToTeam() {
        return chatConversationAssignedToTeam;
    }

    public void setChatConversationAssignedToTeam(boolean chatConversationAssignedToTeam) {
        this.chatConversationAssignedToTeam = chatConversationAssignedToTeam;
    }

    public boolean isChatConversationMentions() {
        return chatConversationMentions;
    }

    public void setChatConversationMentions(boolean chatConversationMentions) {
        this.chatConversationMentions = chatConversationMentions;
    }

    public boolean isForEveryActivityInMyAssignedConversation() {
        return forEveryActivityInMyAssignedConversation;
    }

    public void setForEveryActivityInMyAssignedConversation(boolean forEveryActivityInMyAssignedConversation) {
        this.forEveryActivityInMyAssignedConversation = forEveryActivityInMyAssignedConversation;
    }

    public boolean isForEveryActivityInUnassignedConversation() {
        return forEveryActivityInUnassignedConversation;
    }

    public void setForEveryActivityInUnassignedConversation(boolean forEveryActivityInUnassignedConversation) {
        this.forEveryActivityInUnassignedConversation = forEveryActivityInUnassignedConversation;
    }

    public boolean isNewChatConversationStarted() {
        return newChatConversationStarted;
    }

    public void setNewChatConversationStarted(boolean newChatConversationStarted) {
        this.newChatConversationStarted = newChatConversationStarted;
    }
}
