/*
 * Carries one TextMessageTemplateFolderRes on a RestEvent subclass. Its single field is read and
 * written only through the plain accessors below, and it starts null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TextMessageTemplateFolderRes;

public class TextMessageTemplateFolderResEvent extends RestEvent {
    private TextMessageTemplateFolderRes textMessageTemplateFolderRes;

    public TextMessageTemplateFolderRes getTextMessageTemplateFolderRes() {
        return textMessageTemplateFolderRes;
    }

    public void setTextMessageTemplateFolderRes(TextMessageTemplateFolderRes textMessageTemplateFolderRes) {
        this.textMessageTemplateFolderRes = textMessageTemplateFolderRes;
    }
}
