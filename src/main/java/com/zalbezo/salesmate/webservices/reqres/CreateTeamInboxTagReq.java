/*
 * Request carrying a tag's text, its color and the conversation it belongs to as three plain
 * strings with getters and setters; each stays null until its setter runs.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class CreateTeamInboxTagReq extends BaseReq {
    private String color;
    private String conversationId;
    private String tag;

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
