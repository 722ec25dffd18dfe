/*
 * Summarises one sequence for listing: its id, title, owner, access setting and which stage kinds
 * it holds. The stage kinds are three flags for email, text and task stages, all starting false.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class SequenceInfo implements Serializable {

    /**
     * access is a free string, and this class puts no limit on its values.
     */
    private String access;
    private String id;
    private String owner;
    private String title;
    private boolean hasEmailStage;
    private boolean hasTextStage;
    private boolean hasTaskStage;

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Getter names keep the field's "has" prefix after "is", which gives isHasEmailStage and
     * isHasTextStage.
     */
    public boolean isHasEmailStage() {
        return hasEmailStage;
    }

    public void setHasEmailStage(boolean hasEmailStage) {
        this.hasEmailStage = hasEmailStage;
    }

    public boolean isHasTextStage() {
        return hasTextStage;
    }

    public void setHasTextStage(boolean hasTextStage) {
        this.hasTextStage = hasTextStage;
    }

    public void setHasTaskStage(boolean hasTaskStage) {
        this.hasTaskStage = hasTaskStage;
    }
}
