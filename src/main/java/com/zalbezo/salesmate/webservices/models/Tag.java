package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Tag implements Serializable {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The text: a suggestion picked from the tag field's list is put into the field as its string.
     */
    @Override
    public String toString() {
        return text;
    }
}
