/*
 * Holds one attachment's name, URL, file id, thumbnail, content type and two stored file names as
 * serializable strings, filled through setters with no checks.
 */
package com.zalbezo.salesmate.webservices.models.messenger;

import java.io.Serializable;

public class MessageAttachment implements Serializable {

    private String name;
    private String url;
    /**
     * The underscore names stay as written, because a mapper that works by field name would use
     * them as the JSON keys, and renaming them would change that mapping.
     */
    private String file_id;
    private String thumbnail;
    private String content_type;
    /**
     * The two gcp names are stored apart from url and thumbnail, so setting one pair leaves the
     * other pair as it was.
     */
    private String gcp_file_name;
    private String gcp_thumbnail_file_name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getGcp_file_name() {
        return gcp_file_name;
    }

    public void setGcp_file_name(String gcp_file_name) {
        this.gcp_file_name = gcp_file_name;
    }

    public String getGcp_thumbnail_file_name() {
        return gcp_thumbnail_file_name;
    }

    public void setGcp_thumbnail_file_name(String gcp_thumbnail_file_name) {
        this.gcp_thumbnail_file_name = gcp_thumbnail_file_name;
    }
}
