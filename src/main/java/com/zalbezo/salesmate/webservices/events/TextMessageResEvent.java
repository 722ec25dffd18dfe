/*
 * Wraps a TextMessageRes in a RestEvent subclass. The getter returns what the setter last stored,
 * or null.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TextMessageRes;

public class TextMessageResEvent extends RestEvent {
    private TextMessageRes textMessageRes;

    public TextMessageRes getTextMessageRes() {
        return textMessageRes;
    }

    public void setTextMessageRes(TextMessageRes textMessageRes) {
        this.textMessageRes = textMessageRes;
    }
}
