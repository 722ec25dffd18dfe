/*
 * Describes a stored file by name, size as a long, MIME type, path and id, each through a plain
 * getter and setter with no checks.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class FileInfo implements Serializable {

    private String fileName;
    private long fileSize;
    private String mimeType;
    private String path;
    /**
     * Unlike the private fields, id is protected, so subclasses and classes in this package can
     * read and write it directly without going through setId.
     */
    protected String id;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
