/*
 * Holds geolocation settings: an id, an overall enabled flag, and separate flags for companies,
 * contacts, deals and tasks, each read and written through plain accessors.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class GeoLocationConfig implements Serializable {
    private String id;
    /**
     * All five flags rely on Java's default of false. The shown code never links the overall flag
     * to the per-record flags, so each flag must be set on its own.
     */
    private boolean enabled;
    private boolean enabledForCompany;
    private boolean enabledForContact;
    private boolean enabledForDeal;
    private boolean enabledForTask;
    {
        // Only the id has an initializer, so on a fresh instance it is an empty string rather than
        // null.
        this.id = "";
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabledForCompany() {
        return enabledForCompany;
    }

    public void setEnabledForCompany(boolean enabledForCompany) {
        this.enabledForCompany = enabledForCompany;
    }

    public boolean isEnabledForContact() {
        return enabledForContact;
    }

    public void setEnabledForContact(boolean enabledForContact) {
        this.enabledForContact = enabledForContact;
    }

    public boolean isEnabledForDeal() {
        return enabledForDeal;
    }

    public void setEnabledForDeal(boolean enabledForDeal) {
        this.enabledForDeal = enabledForDeal;
    }

    public boolean isEnabledForTask() {
        return enabledForTask;
    }

    public void setEnabledForTask(boolean enabledForTask) {
        this.enabledForTask = enabledForTask;
    }
}
