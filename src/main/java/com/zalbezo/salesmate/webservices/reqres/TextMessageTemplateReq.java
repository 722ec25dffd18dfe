/*
 * Serializable pair of a module number and an object identifier, read and written through plain
 * accessors, without extending BaseReq.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.io.Serializable;

public class TextMessageTemplateReq implements Serializable {

    /**
     * Because this is an int, it reads 0 if never set, while the String id reads null.
     */
    private int associatedModuleId;
    private String associatedObjectId;

    public int getAssociatedModuleId() {
        return associatedModuleId;
    }

    public void setAssociatedModuleId(int associatedModuleId) {
        this.associatedModuleId = associatedModuleId;
    }

    public String getAssociatedObjectId() {
        return associatedObjectId;
    }

    public void setAssociatedObjectId(String associatedObjectId) {
        this.associatedObjectId = associatedObjectId;
    }
}
