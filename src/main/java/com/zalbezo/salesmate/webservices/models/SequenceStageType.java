/*
 * Maps sequence stage kinds to the string code each carries, with OTHER as the catch-all.
 */
package com.zalbezo.salesmate.webservices.models;

public enum SequenceStageType {

    AUTO_EMAIL("autoEmail"),
    MANUAL_EMAIL("manualEmail"),
    ACTIVITY_AS_ACTION("activityAsAction"),
    ACTIVITY_AS_REMINDER("activityAsReminder"),
    AUTO_TEXT("autoText"),
    MANUAL_TEXT("manualText"),
    OTHER("");

    private String value;

    SequenceStageType(String value) {
        this.value = value;
    }

    /**
     * Walks the constants in declaration order and returns the first whose code equals the input,
     * ignoring case. For example, "AUTOEMAIL" gives AUTO_EMAIL. Any unmatched input, including
     * null (equalsIgnoreCase returns false for null), gives OTHER, so callers never receive null.
     */
    public static SequenceStageType findEnumFromValue(String value) {
        for (SequenceStageType item : SequenceStageType.values()) {
            if (item.value.equalsIgnoreCase(value)) {
                return item;
            }
        }
        return OTHER;
    }
}
