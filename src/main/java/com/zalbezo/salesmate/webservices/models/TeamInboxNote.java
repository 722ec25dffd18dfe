/*
 * Holds one note on a team inbox item: its id, text, creation time string, author user id, module
 * and object ids, and its file attachments.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamInboxNote implements Serializable {

    /**
     * createdAt is text, and this class does not parse it.
     */
    private String createdAt;
    /**
     * Starts as an empty ArrayList, so a new note reports no attachments instead of null. The
     * getter returns this list itself, so changes to it change the note.
     */
    private List<FileAttachment> fileAttachmentList = new ArrayList<>();
    private String id;
    private String moduleId;
    private String note;
    private String userId;
    private String objectId;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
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

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
