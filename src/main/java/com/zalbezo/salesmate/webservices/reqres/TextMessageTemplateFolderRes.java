/*
 * Holds a list of TextMessageTemplateFolder objects in addition to what BaseRes provides.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TextMessageTemplateFolder;

import java.util.ArrayList;
import java.util.List;

public class TextMessageTemplateFolderRes extends BaseRes {

    /**
     * Starts as an empty list rather than null, though the setter can replace it with null or with
     * any other list.
     */
    private List<TextMessageTemplateFolder> textMessageTemplateFolders = new ArrayList<>();

    public List<TextMessageTemplateFolder> getTextMessageTemplateFolders() {
        return textMessageTemplateFolders;
    }

    public void setTextMessageTemplateFolders(List<TextMessageTemplateFolder> textMessageTemplateFolders) {
        this.textMessageTemplateFolders = textMessageTemplateFolders;
    }
}
