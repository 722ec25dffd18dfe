/*
 * Describes one attached file: its name, storage path, content type, size and attachment type, and
 * an associated contact activity.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class FileAttachActivity implements Serializable {

    /**
     * This is null until set, and serializing with it set needs AssociateContactActivity to be
     * serializable.
     */
    private AssociateContactActivity associateContactActivity;
    private AttachmentType attachmentType;
    private String contentType;
    private String name;
    private String path;
    /**
     * This is a primitive long, so it reads 0 until set.
     */
    private long size;

    public AssociateContactActivity getAssociateContactActivity() {
        return associateContactActivity;
    }

    public void setAssociateContactActivity(AssociateContactActivity associateContactActivity) {
        this.associateContactActivity = associateContactActivity;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
