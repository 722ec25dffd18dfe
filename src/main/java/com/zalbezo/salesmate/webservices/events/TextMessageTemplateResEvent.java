/*
 * Carries one TextMessageTemplateRes on a RestEvent subclass. The field starts null and holds
 * whatever its setter last stored.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TextMessageTemplateRes;

public class TextMessageTemplateResEvent extends RestEvent {
    private TextMessageTemplateRes textMessageTemplateRes;

    public TextMessageTemplateRes getTextMessageTemplateRes() {
        return textMessageTemplateRes;
    }

    public void setTextMessageTemplateRes(TextMessageTemplateRes textMessageTemplateRes) {
        this.textMessageTemplateRes = textMessageTemplateRes;
    }
}
