/*
 * Carries one TextMessageRetryRes on a RestEvent subclass. The field stays null until the setter
 * runs, and the setter accepts null too.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TextMessageRetryRes;

public class TextMessageRetryResEvent extends RestEvent {
    private TextMessageRetryRes textMessageRetryRes;

    public TextMessageRetryRes getTextMessageRetryRes() {
        return textMessageRetryRes;
    }

    public void setTextMessageRetryRes(TextMessageRetryRes textMessageRetryRes) {
        this.textMessageRetryRes = textMessageRetryRes;
    }
}
