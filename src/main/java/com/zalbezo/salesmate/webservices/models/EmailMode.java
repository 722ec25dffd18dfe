/*
 * Lists the states an email can be in, each tied to a lower-case string.
 */
package com.zalbezo.salesmate.webservices.models;

public enum EmailMode {
    SEND("send"),
    RECEIVED("received"),
    SCHEDULED("scheduled"),
    OPENED("opened"),
    CLICKED("clicked"),
    OUTBOX("outbox");
    private String value;

    EmailMode(String value) {
        this.value = value;
    }

    /**
     * Unmatched strings fall back to RECEIVED, so "sent" gives RECEIVED; a null value throws from
     * toLowerCase.
     */
    public static EmailMode findEnumFromValue(String value) {
        for (EmailMode item : EmailMode.values()) {
            if (item.value.toLowerCase().equals(value.toLowerCase()))
                return item;
        }
        return RECEIVED;
    }
}
