/*
 * Lists the user actions that analytics events can name. Each constant carries its display text in
 * a public value field, set once by the constructor. Some names also appear in EventCategory with
 * the same text, such as DASHBOARD and CALL_LOG.
 */
package com.zalbezo.salesmate.analytics;

public enum EventAction {

    ADD_INDIVIDUAL("Add Individual"),
    ADD_COMPANY("Add Company"),
    CALL_LOG("Call log"),
    DASHBOARD("Dashboard"),
    SLIDE_MENU_SELECTION("Slide Menu selection"),
    SCHEDULE_EMAIL("Schedule Email"),
    INSERT_TEMPLATE("Insert template"),
    IMPORT("Import"),
    ARCHIVE("Archive"),
    MOVE_TO("Move to"),
    MARK_READ("Mark read"),
    PIN("Pin"),
    UNPIN("UnPin"),
    ADD("Add"),
    EDIT("Edit"),
    CLONE("Clone"),
    DELETE("Delete"),
    SEND("Send"),
    EXTENTION("From extension"),
    OPEN("Open"),
    LINK_CLICKED("Link Clicked"),
    EMAIL_OPEN_TRACK("Email open track"),
    EMAIL_SENT_TRACK("Email sent track"),
    SWIPE_DELETE("Swipe Delete"),
    OUTCOME("Outcome"),
    CHANGE_PASSWORD("Change Password"),
    BULK_READ("Bulk Read"),
    BULK_UNREAD("Bulk UnRead"),
    FILTER_CHANGE("Change filter"),
    FOLDER_CHANGE("Change folder"),
    SEARCH("Search"),
    VIEW_DETAIL("View Details"),
    SWIPE_STATUS_CHANGE("Swipe Status Change"),
    STATUS_CHANGE("Status Change"),
    DOWNLOAD_FILE("Download File"),
    UPLOAD_FILE("Upload File"),
    LOG("Log"),
    STOP_RECURRING("Stop Recurring");

    /**
     * Display text for the constant; other code reads it directly because the enum has no getter.
     */
    public String value;

    private EventAction(String value) {
        this.value = value;
    }


}
