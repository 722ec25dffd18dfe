/*
 * Holds one email template: its body and subject, the name and id it is listed under, the folder
 * it lives in, the sender name, an attachment flag, the module it applies to and its owner.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class EmailTemplate implements Serializable {

    private String body;
    private String id;
    private String name;
    private String subject;
    private String folderId;
    private String fromName;
    /**
     * The flag is set apart from the body, and nothing here checks that it matches any actual
     * attachment.
     */
    private boolean hasAttachment;
    /**
     * moduleId and moduleName are stored independently, so a caller can set one without the other.
     */
    private String moduleId;
    private String moduleName;
    private String owner;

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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
