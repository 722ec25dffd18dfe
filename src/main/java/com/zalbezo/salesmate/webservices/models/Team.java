/*
 * Holds one team: id, name, an active flag, a description, a manager string and a users value.
 * Only id, name and active can be read back through this class, while the rest have setters alone.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Team implements Serializable {

    private String id;
    private String name;
    private boolean active;
    private String description;
    private String manager;
    /**
     * users is typed Object, so a value of any shape can be stored here.
     */
    private Object users;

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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setUsers(Object users) {
        this.users = users;
    }
}
