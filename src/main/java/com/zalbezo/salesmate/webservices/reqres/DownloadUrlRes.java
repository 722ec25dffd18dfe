/*
 * Adds one URL string to BaseRes, and that string is null until it is set.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class DownloadUrlRes extends BaseRes {
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
