/*
 * Holds a single TextMessageTemplate in addition to what BaseRes provides.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TextMessageTemplate;

public class TextMessageTemplateRes extends BaseRes {

    /**
     * It has no initializer, so the getter returns null until the setter runs.
     */
    private TextMessageTemplate textMessageTemplate;

    public TextMessageTemplate getTextMessageTemplate() {
        return textMessageTemplate;
    }

    public void setTextMessageTemplate(TextMessageTemplate textMessageTemplate) {
        this.textMessageTemplate = textMessageTemplate;
    }
}
