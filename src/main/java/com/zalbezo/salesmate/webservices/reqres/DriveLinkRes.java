/*
 * Carries a single file URL as a String, which stays null until setFileUrl is called.
 */
package com.zalbezo.salesmate.webservices.reqres;

/**
 * Download URL of a file.
 */
public class DriveLinkRes extends BaseRes {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
