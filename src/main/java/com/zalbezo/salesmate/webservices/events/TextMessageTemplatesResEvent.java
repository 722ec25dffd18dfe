/*
 * Wraps a TextMessageTemplatesRes on top of the RestEvent base and exposes it through a plain
 * getter and setter pair.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TextMessageTemplatesRes;

public class TextMessageTemplatesResEvent extends RestEvent {
    /**
     * Holds null until setTextMessageTemplatesRes runs.
     */
    private TextMessageTemplatesRes textMessageTemplatesRes;

    public TextMessageTemplatesRes getTextMessageTemplatesRes() {
        return textMessageTemplatesRes;
    }

    public void setTextMessageTemplatesRes(TextMessageTemplatesRes textMessageTemplatesRes) {
        this.textMessageTemplatesRes = textMessageTemplatesRes;
    }
}
