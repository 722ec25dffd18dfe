/*
 * Reports the stored path, the file name and the content type of an uploaded import file as three
 * strings. Each is null until set, and no format is checked.
 */
package com.zalbezo.salesmate.webservices.reqres;

/**
 * Where an uploaded import file was stored.
 */
public class ImportFileUploadRes extends BaseRes {
    private String path;
    private String fileName;
    private String contentType;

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
}
