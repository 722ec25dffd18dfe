/*
 * Carries one ArchiveConversationRes on a RestEvent subclass; the field is null until
 * setArchiveConversationRes is called, and the getter returns the same reference it was given.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ArchiveConversationRes;

public class ArchiveConversationResEvent extends RestEvent {
    private ArchiveConversationRes archiveConversationRes;

    public ArchiveConversationRes getArchiveConversationRes() {
        return archiveConversationRes;
    }

    public void setArchiveConversationRes(ArchiveConversationRes archiveConversationRes) {
        this.archiveConversationRes = archiveConversationRes;
    }
}
