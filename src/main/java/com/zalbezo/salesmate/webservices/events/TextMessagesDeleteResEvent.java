/*
 * Joins the decoded delete response with the request's id list so a listener has both in one
 * object; error state and uuid come from RestEvent.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.TextMessageDeleteRes;

import java.util.List;

/**
 * Result of deleting text messages; selectedIds are the ids sent in the request.
 */
public class TextMessagesDeleteResEvent extends RestEvent {
    /**
     * Kept by reference, not copied; null until set.
     */
    private List<String> selectedIds;
    private TextMessageDeleteRes textMessagesDeleteRes;

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public TextMessageDeleteRes getTextMessagesDeleteRes() {
        return textMessagesDeleteRes;
    }

    public void setTextMessagesDeleteRes(TextMessageDeleteRes textMessagesDeleteRes) {
        this.textMessagesDeleteRes = textMessagesDeleteRes;
    }
}
