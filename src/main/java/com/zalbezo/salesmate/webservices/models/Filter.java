/*
 * Carries one saved filter record: id, name, numeric owner, query string, favorite and system
 * flags, and a module id, all set through setters with no validation.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Filter implements Serializable {

    private String id;
    private String name;
    /**
     * Owner is an int while the other ids here are strings, and it reads 0 until setOwner is
     * called.
     */
    private int owner;
    /**
     * The query is stored as opaque text, and nothing here parses or checks it.
     */
    private String query;
    /**
     * Both flags default to false, so a Filter built without these setters counts as neither
     * favorite nor system.
     */
    private boolean favorite;
    private boolean system;
    private String moduleId;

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

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
