/*
 * Holds the descriptive data of one attached file as a mutable Serializable bean: its kind,
 * content type, creation time and creator, identifiers, name, path and size. Each field has a
 * plain getter and setter, and nothing validates or derives values, so whatever a caller or
 * deserializer sets is returned unchanged.
 */
package com.zalbezo.salesmate.webservices.models;

import com.zalbezo.salesmate.webservices.reqres.NoteUser;

import java.io.Serializable;

public class FileAttachment implements Serializable {

    private AttachmentType attachmentType;
    private String contentType;
    private String createdAt;
    private NoteUser createdBy;
    private String fileId;
    /**
     * The nested FileInfo carries its own name, size, MIME type and path, and these are stored
     * apart from the fields here, so nothing keeps the two sets in step.
     */
    private FileInfo fileInfo;
    private String fileName;
    private String path;
    /**
     * Size is a long, so byte counts above Integer.MAX_VALUE (2,147,483,647) fit. It reads 0 until
     * setSize is called.
     */
    private long size;

    public AttachmentType getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(AttachmentType attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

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

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
