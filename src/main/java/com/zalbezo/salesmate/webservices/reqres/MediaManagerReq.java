/*
 * Serializable set of parameters for a media-manager query: a file name, folder id and user id, a
 * sort key, and a start offset with a record count.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.io.Serializable;

public class MediaManagerReq implements Serializable {
    private String fileName;
    private String folderId;
    /**
     * This and startFrom both start at 0 and accept any int, negatives included; nothing here
     * checks that the two form a valid range.
     */
    private int noOfRecords;
    private String sortBy;
    private int startFrom;
    private String userId;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public int getNoOfRecords() {
        return noOfRecords;
    }

    public void setNoOfRecords(int noOfRecords) {
        this.noOfRecords = noOfRecords;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public int getStartFrom() {
        return startFrom;
    }

    public void setStartFrom(int startFrom) {
        this.startFrom = startFrom;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
