/*
 * Serializable record for a folder of text message templates, with a string id and name, an int
 * template count and a system flag, each with a getter and setter.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TextMessageTemplateFolder implements Serializable {

    private String id;
    private String name;
    /**
     * An unset count reads as 0, not null, so 0 cannot tell an empty folder from a missing value.
     */
    private int templateCount;
    private boolean system;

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

    public int getTemplateCount() {
        return templateCount;
    }

    public void setTemplateCount(int templateCount) {
        this.templateCount = templateCount;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }
}
