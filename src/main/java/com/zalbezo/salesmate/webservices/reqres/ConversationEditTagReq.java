/*
 * Names a tag by its old name and gives its new name and color. Both names are plain strings set
 * separately, and nothing here checks that they differ.
 */
package com.zalbezo.salesmate.webservices.reqres;

/**
 * Renames or recolors a tag on one team inbox conversation.
 */
public class ConversationEditTagReq extends BaseReq {
    private String color;
    private String newTagName;
    private String oldTagName;
    /**
     * Stays false when setCustom is never called.
     */
    private boolean custom;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getNewTagName() {
        return newTagName;
    }

    public void setNewTagName(String newTagName) {
        this.newTagName = newTagName;
    }

    public String getOldTagName() {
        return oldTagName;
    }

    public void setOldTagName(String oldTagName) {
        this.oldTagName = oldTagName;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
