/*
 * Request holding note text, attached files and a pinned flag. The text defaults to empty, the
 * attachment list to an empty list, and the flag to false.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.FileAttachment;

import java.util.ArrayList;
import java.util.List;

public class AddNoteReq extends BaseReq
{
    private String note = "";
    /**
     * Starts as an empty list rather than null, so attachments can be added without setting it
     * first.
     */
    private List<FileAttachment> fileAttachmentList = new ArrayList<>();
    private boolean isPinned = false;

    public String getNote()
    {
        return note;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public List<FileAttachment> getFileAttachmentList()
    {
        return fileAttachmentList;
    }

    public void setFileAttachmentList(List<FileAttachment> fileAttachmentList)
    {
        this.fileAttachmentList = fileAttachmentList;
    }

    public boolean isPinned()
    {
        return isPinned;
    }

    public void setPinned(boolean pinned)
    {
        isPinned = pinned;
    }
}
