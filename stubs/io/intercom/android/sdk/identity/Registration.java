/*
 * Plain stand-in for the support-chat SDK's identity.Registration (io.intercom.android.sdk; the
 * served AARs fail Debian's aapt): holds the user id the app registers with.
 */
package io.intercom.android.sdk.identity;

public class Registration {

    private String userId;

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }
}
