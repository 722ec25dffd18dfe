/*
 * Lists the three incoming-call availability choices, each carrying a display label, and maps a
 * label back to its constant.
 */
package com.zalbezo.salesmate.dialogs.fragments.outgoingCallSettings;

public enum AvailabilityOption {

    VIA_SALESMATE("Mobile app"),
    VIA_CELLULAR_NETWORK("Cellular network"),
    DO_NOT_DISTURB("Do not disturb");

    public String value;

    AvailabilityOption(String s) {
        value = s;
    }

    /**
     * Does an exact, case-sensitive match on the label. An unknown label returns null, and so does
     * null input, since equals(null) is false.
     */
    public static AvailabilityOption fromValue(String availableVia) {
        for (AvailabilityOption item : values()) {
            if (item.value.equals(availableVia)) {
                return item;
            }
        }
        return null;
    }
}
