/*
 * Two change log event kinds whose labels equal their constant names. findEnumFromValue ignores
 * case, so "update" yields UPDATE, and anything else, including null, yields null.
 */
package com.zalbezo.salesmate.webservices.models;

public enum ChangeLogEventType {
    UPDATE("UPDATE"),
    CREATE("CREATE");

    private String value;

    ChangeLogEventType(String value) {
        this.value = value;
    }

    public static ChangeLogEventType findEnumFromValue(String value) {
        for (ChangeLogEventType eventType : ChangeLogEventType.values()) {
            if (eventType.value.equalsIgnoreCase(value)) {
                return eventType;
            }
        }
        return null;
    }
}
