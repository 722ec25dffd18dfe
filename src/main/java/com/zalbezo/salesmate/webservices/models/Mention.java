/*
 * Holds one mention target: its id, title, description and whether it is a user or a team.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Mention implements Serializable {

    private String desc;
    private String id;
    private String title;
    private Type type;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * This enum has no text-to-constant helper, so converting text needs Enum.valueOf, which is
     * case-sensitive and throws IllegalArgumentException on unknown names.
     */
    public enum Type {
        USER,
        TEAM
    }
}
