package com.zalbezo.salesmate.webservices.reqres;

/**
 * Archives or unarchives one team inbox conversation.
 */
public class ArchiveConversationsReq extends BaseReq {
    private boolean archived;

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }
}
