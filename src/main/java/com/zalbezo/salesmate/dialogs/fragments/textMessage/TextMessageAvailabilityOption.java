/*
 * Lists the two ways a text message can be sent, each with a display label.
 */
package com.zalbezo.salesmate.dialogs.fragments.textMessage;

public enum TextMessageAvailabilityOption {
    VIA_SALESMATE("Salesmate"),
    VIA_CELLULAR_NETWORK("Cellular network");

    public String value;

    TextMessageAvailabilityOption(String value) {
        this.value = value;
    }

    /**
     * Does an exact, case-sensitive match on the label, so "Cellular network" gives
     * VIA_CELLULAR_NETWORK; an unknown or null value returns null.
     */
    public static TextMessageAvailabilityOption fromValue(String value) {
        for (TextMessageAvailabilityOption textMessageAvailabilityOption: values()) {
            if (textMessageAvailabilityOption.value.equals(value)) {
                return textMessageAvailabilityOption;
            }
        }
        return null;
    }
}
