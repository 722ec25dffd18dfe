/*
 * The response-side counterpart of MessageBlockText: it adds one text string to MessageBlockRes.
 */
package com.zalbezo.salesmate.webservices.models.messenger;

public class MessageBlockTextRes extends MessageBlockRes {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
