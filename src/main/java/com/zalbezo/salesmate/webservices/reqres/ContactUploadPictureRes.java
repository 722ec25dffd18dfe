package com.zalbezo.salesmate.webservices.reqres;

/**
 * URL of the uploaded contact picture.
 */
public class ContactUploadPictureRes extends BaseRes {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
