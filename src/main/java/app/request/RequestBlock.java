package app.request;

import app.annotations.JsonName;

// Written from its callers in the visitor-chat SDK: one block of a message being sent (its text).
public final class RequestBlock {
    @JsonName("type")
    private String type = "text";
    @JsonName("text")
    private String text = "";

    public final void setType(String type) {
        this.type = type;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
