/*
 * Carries a TextMessagesTypeRes with the RestEvent base; the field stays null until its setter is
 * called, and the getter returns it unchanged.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TextMessagesTypeRes;

public class TextMessagesTypeResEvent extends RestEvent {
    private TextMessagesTypeRes textMessagesTypeRes;

    public TextMessagesTypeRes getTextMessagesTypeRes() {
        return textMessagesTypeRes;
    }

    public void setTextMessagesTypeRes(TextMessagesTypeRes textMessagesTypeRes) {
        this.textMessagesTypeRes = textMessagesTypeRes;
    }
}
