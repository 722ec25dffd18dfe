/*
 * Describes one outgoing mail server setup: sender address and name, server host, port, security
 * setting and login name, an error state, an account type and a default flag. It is a plain holder
 * with no checks, so any setter accepts null or any number.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class SMTPConfig implements Serializable {

    private String fromEmail;
    private String fromName;
    private String id;
    private String syncedAccountId;
    private String teamInboxId;
    private String error;
    /**
     * hasError and error are set separately, and nothing here keeps them in step, so a true flag
     * may come with a null message.
     */
    private boolean hasError;
    private String host;
    /**
     * The port is a long with no range check, and it is 0 until setPort is called.
     */
    private long port;
    /**
     * secure is held as a String, not a boolean, so this class does not fix its allowed values.
     */
    private String secure;
    private EmailAccountType type;
    private String username;
    /**
     * Starts false, and is read through isDefault() and written through setDefault.
     */
    private boolean isDefault;

    public String getFromEmail() {
        return fromEmail;
    }

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSyncedAccountId() {
        return syncedAccountId;
    }

    public void setSyncedAccountId(String syncedAccountId) {
        this.syncedAccountId = syncedAccountId;
    }

    public String getTeamInboxId() {
        return teamInboxId;
    }

    public void setTeamInboxId(String teamInboxId) {
        this.teamInboxId = teamInboxId;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(long port) {
        this.port = port;
    }

    public void setSecure(String secure) {
        this.secure = secure;
    }

    public void setType(EmailAccountType type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
