/*
 * Describes one application module by id, internal name, singular and plural display names and
 * sort position. It also holds permission flags for add, delete, edit, view and menu access, plus
 * a default access string, all plain fields with no checks.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Module implements Serializable {

    private String id;
    private String moduleName;
    private String pluralName;
    private String singularName;
    /**
     * Sort position is an int that reads 0 until set, so modules never given one all share
     * position 0.
     */
    private int sortOrder;
    /**
     * All permission flags default to false, so a Module whose flags were never set denies
     * everything. For example, isCanView() returns false on a freshly built instance.
     */
    private boolean canAdd;
    private boolean canDelete;
    private boolean canEdit;
    private boolean canView;
    private boolean canAccessMenu;
    /**
     * Default access is free text, and nothing here maps it to the boolean flags above.
     */
    private String defaultAccess;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getPluralName() {
        return pluralName;
    }

    public void setPluralName(String pluralName) {
        this.pluralName = pluralName;
    }

    public String getSingularName() {
        return singularName;
    }

    public void setSingularName(String singularName) {
        this.singularName = singularName;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isCanAdd() {
        return canAdd;
    }

    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isCanView() {
        return canView;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }

    public void setCanAccessMenu(boolean canAccessMenu) {
        this.canAccessMenu = canAccessMenu;
    }

    public void setDefaultAccess(String defaultAccess) {
        this.defaultAccess = defaultAccess;
    }
}
