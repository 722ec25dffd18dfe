/*
 * Holds one note: its text, creation time, author, pin state, a type string and the files attached
 * to it. The attachment list is shared by reference, so appending to the list the getter returns
 * changes the note itself.
 */
package com.zalbezo.salesmate.webservices.models;

import com.zalbezo.salesmate.webservices.reqres.NoteUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Note implements Serializable {

    private String createdAt;
    private NoteUser createdBy;
    /**
     * Starts as an empty ArrayList, so callers can iterate without a null check unless
     * setFileAttachmentList was passed null.
     */
    private List<FileAttachment> fileAttachmentList = new ArrayList<>();
    private String id;
    private String note;
    /**
     * Defaults to false, so a note reads as unpinned until setPinned(true) is called.
     */
    private boolean pinned;
    private String type;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public NoteUser getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(NoteUser createdBy) {
        this.createdBy = createdBy;
    }

    public List<FileAttachment> getFileAttachmentList() {
        return fileAttachmentList;
    }

    public void setFileAttachmentList(List<FileAttachment> fileAttachmentList) {
        this.fileAttachmentList = fileAttachmentList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setType(String type) {
        this.type = type;
    }
}
