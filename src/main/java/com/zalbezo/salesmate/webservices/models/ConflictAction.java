/*
 * Three conflict-handling choices whose labels equal their constant names. findEnumFromValue
 * matches case-insensitively and yields null when nothing matches, including for null input.
 */
package com.zalbezo.salesmate.webservices.models;

public enum ConflictAction {
    CLONE("CLONE"),
    OVERWRITE("OVERWRITE"),
    SKIP("SKIP");

    public String value;

    ConflictAction(String value) {
        this.value = value;
    }


    public static ConflictAction findEnumFromValue(String value) {
        for (ConflictAction status : ConflictAction.values()) {
            if (status.value.equalsIgnoreCase(value)) {
                return status;
            }
        }
        return null;
    }
}
