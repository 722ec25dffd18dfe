/*
 * Holds a list of TextMessageTemplate objects in addition to what BaseRes provides.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TextMessageTemplate;

import java.util.List;

public class TextMessageTemplatesRes extends BaseRes {

    /**
     * Unlike the folder list in TextMessageTemplateFolderRes, this list has no initializer and
     * stays null until it is set.
     */
    private List<TextMessageTemplate> textMessageTemplates;

    public List<TextMessageTemplate> getTextMessageTemplates() {
        return textMessageTemplates;
    }

    public void setTextMessageTemplates(List<TextMessageTemplate> textMessageTemplates) {
        this.textMessageTemplates = textMessageTemplates;
    }
}
