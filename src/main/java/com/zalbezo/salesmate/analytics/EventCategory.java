/*
 * Lists the record or feature kinds that an analytics event belongs to, each mapped to display
 * text in its public value field.
 */
package com.zalbezo.salesmate.analytics;

public enum EventCategory {

    CONTACT("Contact"),
    COMPANY("Company"),
    TASK("Task"),
    DEAL("Deal"),
    PRODUCT("Product"),
    NOTE("Note"),
    REPLY("Reply"),
    FILE("File"),
    EMAIL("Email"),
    TEAM_INBOX("Team Inbox"),
    EMAIL_THREAD("Email Thread"),
    MAP("Map"),
    NOTIFICATION("Notification"),
    DASHBOARD("Dashboard"),
    PASSWORD("Password"),
    SEARCH("Search"),
    CALL_LOG("Call log"),
    TRACKING_LOG("Tracking log"),
    GEO_LOCATION_TRACK("Geo location track"),
    TEXT_MESSAGES("Text Messages");

    /**
     * Set once per constant by the constructor.
     */
    public String value;

    private EventCategory(final String value) {
        this.value =value;
    }
}
