/*
 * Describes one widget on a detail screen: a display name, an internal name, the module it belongs
 * to, metadata held as a DetailScreenWidgetMetaData and a system flag.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class DetailScreenWidget implements Serializable {

    private String displayName;
    private String internalName;
    /**
     * This is null until set, and serializing a widget with metadata needs that type to be
     * serializable.
     */
    private DetailScreenWidgetMetaData metaData;
    private String moduleId;
    /**
     * This is a primitive boolean, so it reads false until set to true.
     */
    private boolean system;
    private String id;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public DetailScreenWidgetMetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(DetailScreenWidgetMetaData metaData) {
        this.metaData = metaData;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setId(String id) {
        this.id = id;
    }
}
