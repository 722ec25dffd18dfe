/*
 * Names two sort directions, each paired with its string code.
 */
package com.zalbezo.salesmate.webservices.models;

public enum SortOrder {
    ASC("ASC"),
    DSC("DSC");

    private String value;

    SortOrder(String value) {
        this.value = value;
    }

    /**
     * Matches case-insensitively, so "asc" gives ASC. Unlike SequenceStageType, unmatched input or
     * null returns null here, so callers must check the result.
     */
    public static SortOrder findEnumFromValue(String value) {
        for (SortOrder item : SortOrder.values()) {
            if (item.value.equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }
}
