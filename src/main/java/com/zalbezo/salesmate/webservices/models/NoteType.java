/*
 * Maps the note kinds NOTE and REPLY to their text and provides a reverse lookup.
 */
package com.zalbezo.salesmate.webservices.models;

public enum  NoteType {
    NOTE("Note"),REPLY("Reply");
    public String value;

    NoteType(String s) {
        value=s;
    }
    /**
     * Ignores case, so "reply" gives REPLY. Unknown or null keys return null.
     */
    public static NoteType findEnumFromValue(String key) {
        NoteType result = null;
        for (NoteType visibility : values()) {
            if (visibility.value.equalsIgnoreCase(key)) {
                result = visibility;
                break;
            }
        }
        return result;
    }
}
