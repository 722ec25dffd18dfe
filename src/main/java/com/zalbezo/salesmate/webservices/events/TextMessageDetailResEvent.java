/*
 * Carries one TextMessageDetailRes on a RestEvent subclass. The field starts null and the setter
 * stores its argument unchecked.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TextMessageDetailRes;

public class TextMessageDetailResEvent extends RestEvent {
    private TextMessageDetailRes textMessageDetailRes;

    public TextMessageDetailRes getTextMessageDetailRes() {
        return textMessageDetailRes;
    }

    public void setTextMessageDetailRes(TextMessageDetailRes textMessageDetailRes) {
        this.textMessageDetailRes = textMessageDetailRes;
    }
}
