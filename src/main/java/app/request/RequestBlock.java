package app.request;

import app.annotations.JsonName;

import app.message.FileAttachmentData;

// Written from its callers in the visitor-chat SDK: one block of a message being sent (its text, or
// the uploaded file of an attachment).
public final class RequestBlock {
    @JsonName("type")
    private String type = "text";
    @JsonName("text")
    private String text = "";
    @JsonName("fileAttachmentData")
    private FileAttachmentData fileAttachmentData;

    public final void setType(String type) {
        this.type = type;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setFileAttachmentData(FileAttachmentData fileAttachmentData) {
        this.fileAttachmentData = fileAttachmentData;
    }
}
