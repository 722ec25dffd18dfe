/*
 * Adds one TextMessagesReSendRes slot to RestEvent; the setter stores the reference it is given,
 * and the getter returns it as is.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TextMessagesReSendRes;

public class TextMessagesReSendResEvent extends RestEvent {
    private TextMessagesReSendRes textMessagesReSendRes;

    public TextMessagesReSendRes getTextMessagesReSendRes() {
        return textMessagesReSendRes;
    }

    public void setTextMessagesReSendRes(TextMessagesReSendRes textMessagesReSendRes) {
        this.textMessagesReSendRes = textMessagesReSendRes;
    }
}
