package com.zalbezo.salesmate.webservices.events;

import java.util.AbstractMap;

/**
 * Tells the call lists that the contact or company linked to a number changed.
 */
public class VoiceCallUpdateEvent {
    public enum Type {
        CONTACT,
        COMPANY
    }

    private Type type;
    /**
     * Id and name of the linked record.
     */
    private AbstractMap.SimpleEntry<String, String> entry;
    private String number;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public AbstractMap.SimpleEntry<String, String> getEntry() {
        return entry;
    }

    public void setEntry(AbstractMap.SimpleEntry<String, String> entry) {
        this.entry = entry;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
