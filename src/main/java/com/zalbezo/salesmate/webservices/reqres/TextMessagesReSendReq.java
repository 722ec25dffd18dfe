package com.zalbezo.salesmate.webservices.reqres;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of the text messages to send again.
 */
public class TextMessagesReSendReq extends BaseReq {
    private List<String> messageIds = new ArrayList<>();

    public List<String> getMessageIds() {
        return messageIds;
    }

    public void setMessageIds(List<String> messageIds) {
        this.messageIds = messageIds;
    }
}
