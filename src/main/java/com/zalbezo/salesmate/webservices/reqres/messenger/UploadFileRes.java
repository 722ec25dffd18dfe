/*
 * Response body that adds six strings about a stored chat file to BaseRes: its path, name, content
 * type and url, plus a path and a url for its thumbnail.
 */
package com.zalbezo.salesmate.webservices.reqres.messenger;

import com.zalbezo.salesmate.webservices.reqres.BaseRes;

/**
 * Where an uploaded chat file was stored, with its thumbnail.
 */
public class UploadFileRes extends BaseRes {
    /**
     * Every field starts null and is set on its own; nothing here derives the url from the path,
     * or the thumbnail values from the file ones.
     */
    private String path;
    private String fileName;
    private String contentType;
    private String url;
    private String thumbnailPath;
    private String thumbnailUrl;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
