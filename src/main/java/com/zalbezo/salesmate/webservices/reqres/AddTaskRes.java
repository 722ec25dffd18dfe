package com.zalbezo.salesmate.webservices.reqres;

/**
 * Id of the task just added.
 */
public class AddTaskRes extends BaseRes {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
