package com.zalbezo.salesmate.webservices.reqres;

/**
 * Id of the Google account just linked.
 */
public class AddGoogleAccountRes extends BaseRes {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
