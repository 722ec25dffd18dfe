/*
 * Request body on BaseReq carrying three strings: a conversation id, a tag and a color. All three
 * start null and the setters only assign, so no value is checked or defaulted here.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class TeamInboxAddTagReq extends BaseReq {
    private String conversationId;
    private String tag;
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
