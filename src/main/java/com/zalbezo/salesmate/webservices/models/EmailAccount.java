/*
 * Describes one connected email account: its address, name, id, type and error state.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class EmailAccount implements Serializable {

    private String email;
    private String error;
    private EmailAccountType type;
    /**
     * The flag and the error text are set apart, and nothing here ties hasError being true to a
     * non-null error.
     */
    private boolean hasError;
    private String id;
    private String name;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public EmailAccountType getType() {
        return type;
    }

    public void setType(EmailAccountType type) {
        this.type = type;
    }

    /**
     * The "is" prefix plus the field name follows the boolean getter naming for a field called
     * hasError.
     */
    public boolean isHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
