/*
 * Adds the fields of an uploaded image or file to the block response: content type, file name,
 * stored file name, thumbnail, url, owning message id and size. MessageBlockFileRes adds nothing,
 * so a file block carries exactly these fields.
 */
package com.zalbezo.salesmate.webservices.models.messenger;

public class MessageBlockImageRes extends MessageBlockRes {

    private String content_type;
    /**
     * fileName is camelCase while the fields around it use underscores, so when fields are mapped
     * by name its key has a different style.
     */
    private String fileName;
    private String gcp_file_name;
    private String thumbnail;
    private String url;
    private String message_id;
    /**
     * The size is held as a String, so any numeric use has to parse it, and an unset size is null,
     * not zero.
     */
    private String size;

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getGcp_file_name() {
        return gcp_file_name;
    }

    public void setGcp_file_name(String gcp_file_name) {
        this.gcp_file_name = gcp_file_name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
