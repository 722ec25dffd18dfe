/*
 * Lists email account kinds, each paired with a display string that findEnumFromValue matches
 * without regard to case.
 */
package com.zalbezo.salesmate.webservices.models;

public enum EmailAccountType {
    YAHOO("Yahoo"),
    GOOGLE("Google"),
    OUTLOOKCOM("Outlook"),
    MICROSOFT("Microsoft"),
    EAS("eas"),
    OTHER("Other");

    public String value;

    EmailAccountType(String value) {
        this.value = value;
    }

    /**
     * Scans the constants in declaration order; for example "outlook" gives OUTLOOKCOM, while an
     * unknown or null value returns null.
     */
    public static EmailAccountType findEnumFromValue(String value) {
        for (EmailAccountType item : EmailAccountType.values()) {
            if (item.value.equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }
}
