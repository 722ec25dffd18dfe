/*
 * Pairs each global search result kind with a lowercase text key and finds kinds from that key.
 */
package com.zalbezo.salesmate.webservices.models;

public enum GlobalSearchResultType {
    CONTACT("contact"),COMPANY("company"),TASKS("activity"),DEALS("deal"),EMAILS("email"),NOTES("note");
    private String value;

    GlobalSearchResultType(String s) {
        value=s;
    }

    /**
     * Matches ignoring case, so "Deal" gives DEALS and "activity" gives TASKS. An unknown or null
     * key returns null.
     */
    public static GlobalSearchResultType findEnumFromValue(String key) {
        GlobalSearchResultType result = null;
        for (GlobalSearchResultType visibility : values()) {
            if (visibility.value.equalsIgnoreCase(key)) {
                result = visibility;
                break;
            }
        }
        return result;
    }
}
