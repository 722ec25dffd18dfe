package app.model;

import app.annotations.JsonName;

// Written from its callers in the visitor-chat SDK: the element type of ContactListTypeToken, and
// the widget's greeting (title and subtitle) that the conversation list shows in its header.
public final class MessageSummary extends BaseModel {
    @JsonName("title")
    private String title = "";
    @JsonName("subtitle")
    private String subtitle = "";

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }
}
