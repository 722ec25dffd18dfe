/*
 * Response on BaseRes that carries a list of file attachments.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.FileAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Files attached to a note.
 */
public class AttachmentRes extends BaseRes {
    /**
     * Starts empty, so reading it before any set gives zero attachments rather than null.
     */
    private List<FileAttachment> attachmentList = new ArrayList<>();

    public List<FileAttachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<FileAttachment> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
