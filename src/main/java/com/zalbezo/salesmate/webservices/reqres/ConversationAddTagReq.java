/*
 * Carries one tag with its color and two flags. Both booleans start false and stay false unless
 * their setters are called.
 */
package com.zalbezo.salesmate.webservices.reqres;

/**
 * Adds a tag to one team inbox conversation.
 */
public class ConversationAddTagReq extends BaseReq {
    /**
     * A String that is null until set; no color format is checked here.
     */
    private String color;
    private String tag;
    private boolean selected;
    private boolean custom;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
