package app.model;

/**
 * Written from its callers in the visitor-chat SDK: the visitor's details that the host app logs in
 * with. The SDK reads them as getDelegate (first name), getCache (last name), getOwner (e-mail) and
 * getState (user hash).
 */
public final class UserDetails {
    private String firstName = "";
    private String lastName = "";
    private String email = "";
    private String userHash = "";

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getUserHash() {
        return this.userHash;
    }

    public final String getDelegate() {
        return this.firstName;
    }

    public final String getCache() {
        return this.lastName;
    }

    public final String getOwner() {
        return this.email;
    }

    public final String getState() {
        return this.userHash;
    }
}
