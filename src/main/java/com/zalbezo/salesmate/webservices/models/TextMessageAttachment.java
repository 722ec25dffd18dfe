/*
 * Describes one file attached to a text message: its name, content type, stored path, original
 * media path, link, ids and size.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TextMessageAttachment implements Serializable {

    private String attachmentName;
    /**
     * attachmentPath and originalMediaPath are separate strings, and nothing here derives one from
     * the other.
     */
    private String attachmentPath;
    private String contentType;
    private String originalMediaPath;
    /**
     * attachmentId, attachmentLink, id and messageId have setters but no getters in this class, so
     * they can be stored here but not read back through it.
     */
    private String attachmentId;
    private String attachmentLink;
    private String id;
    private String messageId;
    /**
     * size is a boxed Double, null until setSize is called, and this class does not fix its unit.
     */
    private Double size;

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getOriginalMediaPath() {
        return originalMediaPath;
    }

    public void setOriginalMediaPath(String originalMediaPath) {
        this.originalMediaPath = originalMediaPath;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public void setAttachmentLink(String attachmentLink) {
        this.attachmentLink = attachmentLink;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setSize(Double size) {
        this.size = size;
    }
}
