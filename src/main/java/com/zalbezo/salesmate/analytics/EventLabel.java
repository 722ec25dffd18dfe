/*
 * Lists the app modules used as event labels. Most texts end in "Module", but CALL_LOG and
 * TEXT_MESSAGES carry bare names.
 */
package com.zalbezo.salesmate.analytics;

public enum EventLabel {

    CONTACTS("Contacts Module"),
    TASK("Tasks Module"),
    DEALS("Deal Module"),
    NOTES("Note Module"),
    EMAILS("Email Module"),
    COMPANIES("Company Module"),
    PRODUCT("Product Module"),
    TEAM_INBOX("Team Inbox Module"),
    FILES("File Module"),
    MAP("Map Module"),
    NOTIFICATION("Notification Module"),
    GENERAL("General Module"),
    CALL_LOG("Call log"),
    TEXT_MESSAGES("Text Messages");

    /**
     * Display text for the label, set by the constructor.
     */
    public String value;

    private EventLabel(String value) {
        this.value = value;
    }
}
