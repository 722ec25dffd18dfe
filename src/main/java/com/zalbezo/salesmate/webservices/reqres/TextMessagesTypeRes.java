/*
 * Holds a list of TextMessagesType objects in addition to what BaseRes provides.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.TextMessagesType;

import java.util.List;

public class TextMessagesTypeRes extends BaseRes {

    /**
     * It has no initializer, so callers must allow for null before the setter runs.
     */
    private List<TextMessagesType> textMessagesTypes;

    public List<TextMessagesType> getTextMessagesTypes() {
        return textMessagesTypes;
    }

    public void setTextMessagesTypes(List<TextMessagesType> textMessagesTypes) {
        this.textMessagesTypes = textMessagesTypes;
    }
}
