/*
 * Enumerates event kinds, each paired with a string code, and maps a code back to its constant.
 * findEnumFromValue scans every constant in declaration order. It returns the first constant whose
 * code equals the given string, ignoring case, or null when none matches. Codes do not always
 * mirror constant names, so lookups must use the code, not the name.
 */
package com.zalbezo.salesmate.webservices.models;

public enum NotificationType {

    USERMENTION("UserMention"),
    DEAL_EXPORTED("DealExported"),
    CONTACT_EXPORTED("ContactExported"),
    TASK_EXPORTED("TaskExported"),
    COMPANY_EXPORTED("CompanyExported"),
    FIELD_META_UPDATED("FieldMetaUpdated"),
    IMPORT_FINISHED("ImportFinished"),
    IMPORT_FINISHED_WITH_ERROR("ImportFinishedWithError"),
    MESSAGE_SENDING_FAILED("MessageSendingFailure"),
    MESSAGE_RECEIVED("MessageReceived"),
    NOTE_POSTED("NotePosted"),
    EMAIL_CONVERSATIONS("EmailConversations"),
    EMAIL_RECEIVED("EmailReceived"),
    EMAIL_OPENED("EmailOpened"),
    LINK_CLICKED("LinkClicked"),
    /**
     * The code has a Notification suffix that the constant name lacks, so a lookup of
     * "EmailFailure" alone returns null.
     */
    EMAIL_FAILURE("EmailFailureNotification"),
    USER_INVITED("UserInvited"),
    TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED("TeamInboxConversationEmailReceived"),
    TEAM_INBOX_CONVERSATION_ASSIGNED("TeamInboxConversationAssigned"),
    TEAM_INBOX_ADDED("TeamInboxAdded"),
    TEAM_INBOX_REMOVED("TeamInboxRemoved"),
    TEAM_INBOX_CONVERSATION_LINK_CLICKED("TeamInboxConversationLinkClicked"),
    TEAM_INBOX_CONVERSATION_EMAIL_OPENED("TeamInboxConversationEmailOpened"),
    CONTACT_CREATED("ContactCreated"),
    CONTACT_UPDATED("ContactUpdated"),
    COMPANY_UPDATED("CompanyUpdated"),
    COMPANY_CREATED("CompanyCreated"),
    /**
     * The code and the constant name differ here: "TaskUpdated" resolves to ACTIVITY_UPDATED,
     * while "ActivityUpdated" matches nothing.
     */
    ACTIVITY_UPDATED("TaskUpdated"),
    ACTIVITY_CREATED("TaskCreated"),
    DEAL_UPDATED("DealUpdated"),
    DEAL_CREATED("DealCreated"),
    EMAIL_SYNC_FINISHED("EmailSyncFinished"),
    NUMBER_CONFIG_CHANGED("NumberConfigurationChanged"),
    CALL_DISCONNECTED("CallDisconnected"),
    CALL_INBOUND("InboundCall"),
    CALL_LOG_REMOVED("CallLogRemoved"),
    CALL_LOG_ASSOCIATED("CallLogAssociated"),
    CALL_TRANSFER_PARTICIPANT_JOINED("ParticipantJoined"),
    CALL_TRANSFER_PARTICIPANT_LEFT("ParticipantLeft"),
    CALL_TRANSFER_CLIENT_LEFT("ClientLeft"),
    PIPELINE_INFO_UPDATED("PipelineInfoUpdated"),
    EMAIL_COUNT("EmailCount"),
    PRODUCT_MODULE_ENABLED("ProductModuleEnabled"),
    PRODUCT_MODULE_DISABLED("ProductModuleDisabled"),
    MISSED_CALL("MissedCall"),
    ERROR("Error"),
    NEW_REPLY_POSTED_IN_CHAT_CONVERSATION("NewReplyPostedInChatConversation"),
    NEW_CHAT_CONVERSATION_STARTED("NewChatConversationStarted"),
    CHAT_CONVERSATION_ASSIGN_TO_USER("AssignedChatConversationToUser"),
    CHAT_CONVERSATION_ASSIGN_TO_TEAM("AssignedChatConversationToTeam"),
    CHAT_CONVERSATION_REOPEN("ChatConversationReopened"),
    CHAT_CONVERSATION_CLOSE("ChatConversationClosed"),
    CHAT_CONVERSATION_SNOOZE("SnoozeChatConversation"),
    CHAT_CONVERSATION_SNOOZE_ENDED("SnoozeEndedForChatConversation"),
    CHAT_CONVERSATION_ASSIGN_PRIORITY("AssignPriorityToChatConversation"),
    CHAT_CONVERSATION_REMOVE_PRIORITY("RemovePriorityForChatConversation"),
    CHAT_CONVERSATION_MENTIONED_USER("UserMentionedInChatConversation"),
    CHAT_CONVERSATION_MENTIONED_TEAM("TeamMentionedInChatConversation");


    /**
     * A public, non-final field that findEnumFromValue reads directly; reassigning it changes
     * which string maps to this constant.
     */
    public String value;

    NotificationType(String value) {
        this.value = value;
    }

    /**
     * A null key never matches, because equalsIgnoreCase(null) returns false, so the result is
     * null; callers must null-check it. For example, "emailopened" returns EMAIL_OPENED.
     */
    public static NotificationType findEnumFromValue(String key) {
        for (NotificationType notificationType : NotificationType.values())
            if (notificationType.value.equalsIgnoreCase(key))
                return notificationType;

        return null;
    }
}
