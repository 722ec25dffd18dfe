/*
 * Serializable holder for one text message template: body, id and name can be read and written,
 * while folder id, owner and use count can only be set. The use count is kept as a string, so any
 * arithmetic on it needs a parse first.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TextMessageTemplate implements Serializable {

    private String body;
    private String id;
    private String name;
    private String folderId;
    private String owner;
    private String useCount;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setUseCount(String useCount) {
        this.useCount = useCount;
    }
}
