/*
 * Block form stored in ChatMessage's block list, adding an id, an order number and a draft flag to
 * the inherited type string.
 */
package com.zalbezo.salesmate.webservices.models.messenger;

public class MessageBlockRes extends MessageBlock{
    private String id;
    /**
     * Defaults to 0 when never set, and nothing here prevents two blocks from sharing a number.
     */
    private int orderedNo;
    private boolean isDraft;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrderedNo() {
        return orderedNo;
    }

    public void setOrderedNo(int orderedNo) {
        this.orderedNo = orderedNo;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }
}
