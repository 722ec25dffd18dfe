/*
 * Holds FileAttachment entries in a list that starts empty; setFileAttachmentList stores the given
 * list, so a later change the caller makes to that list also shows here.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.FileAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Files attached to a record.
 */
public class FilesRes extends BaseRes {
    private List<FileAttachment> fileAttachmentList = new ArrayList<>();

    public List<FileAttachment> getFileAttachmentList() {
        return fileAttachmentList;
    }

    public void setFileAttachmentList(List<FileAttachment> fileAttachmentList) {
        this.fileAttachmentList = fileAttachmentList;
    }
}
