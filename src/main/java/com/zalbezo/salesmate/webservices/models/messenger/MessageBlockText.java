/*
 * A text block that adds one text string to MessageBlock; the string is null until it is set.
 */
package com.zalbezo.salesmate.webservices.models.messenger;

public class MessageBlockText extends MessageBlock {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
