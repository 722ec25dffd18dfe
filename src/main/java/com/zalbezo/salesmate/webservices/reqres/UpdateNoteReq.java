/*
 * Request body that extends BaseReq with the module and object ids a note belongs to, its text,
 * its attachment list and a pin flag; each member is a plain field behind a getter and setter,
 * with no checks on the values.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.FileAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * New text, attachments and pin state of a note.
 */
public class UpdateNoteReq extends BaseReq {
    private String moduleId;
    private String objectId;
    private String note;
    /**
     * Starts empty, so a caller that sets no attachments sends an empty list rather than null.
     */
    private List<FileAttachment> attachmentList = new ArrayList<>();
    private boolean isPinned;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<FileAttachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<FileAttachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }
}
