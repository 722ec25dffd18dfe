/*
 * Lists two message channels, each with a display label, and lets a label be turned back into its
 * channel by an exact, case-sensitive match.
 */
package com.zalbezo.salesmate.dialogs.fragments.textMessage;

public enum AvailabilityOption {
    VIA_SALESMATE("Salesmate"),
    VIA_CELLULAR_NETWORK("Cellular network");

    public String value;

    AvailabilityOption(String value) {
        this.value = value;
    }

    public static AvailabilityOption fromValue(String value) {
        for (AvailabilityOption availabilityOption : values()) {
            if (availabilityOption.value.equals(value)) {
                return availabilityOption;
            }
        }
        // Returns null for any unmatched label, including a null argument, so callers must check.
        return null;
    }
}
