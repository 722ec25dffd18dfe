/*
 * Sort direction with the display text shown for it. fromValue maps that text back and gives
 * ASCENDING for any unmatched or null text.
 */
package com.zalbezo.salesmate.dialogs.fragments.moduleListSorting;

public enum SortOrder {
    ASCENDING("Ascending"),
    DESCENDING("Descending");

    public String value;

    SortOrder(String value) {
        this.value = value;
    }

    public static SortOrder fromValue(String value) {
        for (SortOrder type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return ASCENDING;
    }
}
