/*
 * Maps attachment source labels to constants. findEnumFromValue compares case-insensitively, so
 * "googledrive" matches GOOGLE_DRIVE, and it returns null for unknown or null input.
 */
package com.zalbezo.salesmate.webservices.models;

public enum AttachmentType {
    DESKTOP("Desktop"),
    GOOGLE_DRIVE("GoogleDrive");

    private String value;

    AttachmentType(String value) {
        this.value = value;
    }

    public static AttachmentType findEnumFromValue(String value) {
        for (AttachmentType taskType : AttachmentType.values()) {
            if (taskType.value.equalsIgnoreCase(value)) {
                return taskType;
            }
        }
        return null;
    }
}
