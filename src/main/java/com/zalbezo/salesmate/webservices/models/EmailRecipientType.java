/*
 * Names the address roles on an email, from, to, cc and bcc, keyed by lower-case strings.
 */
package com.zalbezo.salesmate.webservices.models;

public enum EmailRecipientType {

    FROM("from") ,TO("to"), CC("cc"), BCC("bcc");
    private String value;

    EmailRecipientType(String value) {
        this.value = value;
    }

    /**
     * Returns null when nothing matches; a null value throws from toLowerCase.
     */
    public static EmailRecipientType findEnumFromValue(String value) {
        for (EmailRecipientType item : EmailRecipientType.values()) {
            if (item.value.toLowerCase().equals(value.toLowerCase()))
                return item;
        }
        return null;
    }
}
