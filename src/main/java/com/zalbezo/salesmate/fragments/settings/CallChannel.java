package com.zalbezo.salesmate.fragments.settings;

/**
 * Route of an outgoing call: the phone's own network, the CRM's bridge (it calls the user's
 * mobile first) or VoIP from the app. The value is what AppPreferences stores.
 */
public enum CallChannel {
    CELLULAR_NETWORK("Cellular network"),
    SALESMATE_BRIDGE("Bridge"),
    VOIP("VoIP");

    public String value;

    CallChannel(String value) {
        this.value = value;
    }

    /**
     * Matches on the stored value, exactly. Unknown or null input returns null.
     */
    public static CallChannel fromValue(String value) {
        for (CallChannel callChannel : values()) {
            if (callChannel.value.equals(value)) {
                return callChannel;
            }
        }
        return null;
    }
}
