/*
 * Maps timeline type strings to enum constants: each constant carries its string, and
 * findEnumFromValue scans the constants to turn an incoming string into a constant. Matching uses
 * the carried string, not the constant name, and some strings are worded differently from their
 * names, so valueOf and findEnumFromValue are not interchangeable.
 */
package com.zalbezo.salesmate.webservices.models;

/**
 * Timeline entry kinds keyed by the type string of a timeline item (the same strings the timeline
 * filters send). Adapters use the ordinals as view types.
 */
public enum TimeLineActivityType {

    /**
     * Ordinals follow this listing, so adding a constant at the end keeps every existing ordinal,
     * while inserting or reordering shifts the view types of all later constants.
     */
    TASK_CREATED("TaskCreated"),
    TASK_CLOSED("TaskClosed"),
    TASK_REOPENED("TaskReOpened"),
    TASK_DELETED("TaskDeleted"),
    TASK_RECOVERED("TaskRecovered"),
    TASK_FIELD_UPDATE("TaskFieldUpdate"),
    TASK_FOLLOWER_USER_ADDED("TaskFollowerUserAdded"),
    TASK_FOLLOWER_USER_REMOVED("TaskFollowerUserRemoved"),
    TASK_FOLLOWER_CONTACT_ADDED("TaskFollowerContactAdded"),
    TASK_FOLLOWER_CONTACT_REMOVED("TaskFollowerContactRemoved"),
    DEAL_CREATED("DealCreated"),
    DEAL_WON("DealWon"),
    DEAL_LOST("DealLost"),
    DEAL_ABANDON("DealAbandon"),
    DEAL_REOPENED("DealReOpened"),
    DEAL_DELETED("DealDeleted"),
    DEAL_RECOVERED("DealRecovered"),
    DEAL_FIELD_UPDATE("DealFieldUpdate"),
    DEAL_FOLLOWER_USER_ADDED("DealFollowerUserAdded"),
    DEAL_FOLLOWER_USER_REMOVED("DealFollowerUserRemoved"),
    DEAL_FOLLOWER_CONTACT_ADDED("DealFollowerContactAdded"),
    DEAL_FOLLOWER_CONTACT_REMOVED("DealFollowerContactRemoved"),
    CONTACT_CREATED("ContactCreated"),
    CONTACT_DELETED("ContactDeleted"),
    CONTACT_RECOVERED("ContactRecovered"),
    CONTACT_FIELD_UPDATE("ContactFieldUpdate"),
    /**
     * The carried string is TrackingLogsDeleted, not a form of the constant name, so only
     * findEnumFromValue resolves it; valueOf("TrackingLogsDeleted") throws
     * IllegalArgumentException.
     */
    CONTACT_TRACKING_LOG_DELETED("TrackingLogsDeleted"),
    COMPANY_CREATED("CompanyCreated"),
    COMPANY_DELETED("CompanyDeleted"),
    COMPANY_RECOVERED("CompanyRecovered"),
    COMPANY_FIELD_UPDATE("CompanyFieldUpdate"),
    NOTE_ADDED("NoteAdded"),
    NOTE_DELETED("NoteDeleted"),
    FILE_ATTACHED("FileAttached"),
    FILE_DELETED("FileDeleted"),
    EMAIL_SENT("EmailSent"),
    EMAIL_RECEIVED("EmailReceived"),
    /**
     * Word order is swapped relative to the name: the string ScheduledEmail resolves to
     * EMAIL_SCHEDULED.
     */
    EMAIL_SCHEDULED("ScheduledEmail"),
    EMAIL_OPEN("EmailOpen"),
    LINK_CLICKED("LinkClicked"),
    TEAM_INBOX_CONVERSATION_EMAIL_SENT("TeamInboxConversationEmailSent"),
    TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED("TeamInboxConversationEmailReceived"),
    TEAM_INBOX_SCHEDULED_EMAIL("TeamInboxScheduledEmail"),
    MESSAGE_SENT("MessageSent"),
    MESSAGE_RECEIVED("MessageReceived"),
    MESSAGE_SCHEDULED("MessageScheduled"),
    MESSAGE_FAILED("MessageFailed"),
    SEQUENCE_STARTED("SequenceStarted"),
    SEQUENCE_EMAIL_SENT("SequenceEmailSent"),
    SEQUENCE_EMAIL_RECEIVED("SequenceEmailReceived"),
    SEQUENCE_TEAM_INBOX_EMAIL_SENT("SequenceTeamInboxEmailSent"),
    SEQUENCE_TEAM_INBOX_EMAIL_RECEIVED("SequenceTeamInboxEmailReceived"),
    SEQUENCE_MESSAGE_SENT("SequenceMessageSent"),
    SEQUENCE_FINISHED_WITH_UNSUBSCRIBE("SequenceFinishedWithUnsubscribe"),
    SEQUENCE_FINISHED_WITH_UNENROLLED("SequenceFinishedWithUnenrolled"),
    SEQUENCE_FINISHED_WITH_NO_REPLY("SequenceFinishedWithNoReply"),
    SEQUENCE_FINISHED_WITH_REPLY("SequenceFinishedWithReply"),
    SEQUENCE_FINISHED_WITH_ALREADY_ENROLLED("SequenceFinishedWithAlreadyEnrolled"),
    SEQUENCE_FINISHED_WITH_OTHER_ENROLLED("SequenceFinishedWithOtherEnrolled"),
    SEQUENCE_FINISHED_WITH_BOUNCE("SequenceFinishedWithBounce"),
    SEQUENCE_FINISHED_WITH_ACCESS_DENIED("SequenceFinishedWithAccessDenied"),
    SEQUENCE_FINISHED_WITH_DEAL_GOT_RESPONSE("SequenceFinishedWithDealGotResponse"),
    SEQUENCE_FINISHED_WITH_DEAL_GOT_CLOSED("SequenceFinishedWithDealGotClosed");

    /**
     * Private and without a getter, so findEnumFromValue is the only reader of the carried string.
     */
    private final String value;

    TimeLineActivityType(String value) {
        this.value = value;
    }

    /**
     * Case-insensitive match on the carried string. Returns null for a null or unknown value.
     */
    public static TimeLineActivityType findEnumFromValue(String value) {
        // Scans the constants in declaration order and returns the first whose string equals the
        // input ignoring case; for example "dealwon" gives DEAL_WON. An unknown value is compared
        // against all 63 constants before the method falls through to null.
        for (TimeLineActivityType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
