/*
 * Maps three lookup modes to their text keys and provides a reverse lookup from a key.
 */
package com.zalbezo.salesmate.webservices.models;

public enum LookupType {

    PREFETCH("prefetch"), AUTO_COMPLETE("typeahead"), VALUES("values");

    private String value;

    LookupType(String s) {
        value = s;
    }

    /**
     * Lowercases both sides before comparing, so "TypeAhead" gives AUTO_COMPLETE. key must be
     * non-null because key.toLowerCase() is called on it. An unknown key returns null.
     */
    public static LookupType findEnumFromValue(String key) {
        LookupType result = null;
        for (LookupType visibility : values()) {
            if (visibility.value.toLowerCase().equals(key.toLowerCase())) {
                result = visibility;
                break;
            }
        }
        return result;
    }
}
