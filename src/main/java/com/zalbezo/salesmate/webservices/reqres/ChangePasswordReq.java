package com.zalbezo.salesmate.webservices.reqres;

/**
 * Body of the change-password call. Gson sends the field names as the JSON keys
 * ("oldPassword", "newPassword"); the user id travels in the path.
 */
public class ChangePasswordReq extends BaseReq {
    private String oldPassword;
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
