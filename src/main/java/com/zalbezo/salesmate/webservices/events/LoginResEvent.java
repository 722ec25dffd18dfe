/*
 * Carries a login response plus two flags, one for a login error and one for login with Google,
 * all set and read through plain accessors.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.LoginRes;

public class LoginResEvent extends RestEvent {

    private LoginRes loginRes;
    /**
     * False, like any boolean field, until setLoginError is called.
     */
    private boolean isLoginError;
    /**
     * The explicit false repeats the Java default; the flag changes only through
     * setLoginWithGoogle.
     */
    private boolean loginWithGoogle = false;



    public LoginRes getLoginRes() {
        return loginRes;
    }

    public void setLoginRes(LoginRes loginRes) {
        this.loginRes = loginRes;
    }

    public boolean isLoginError() {
        return isLoginError;
    }

    public void setLoginError(boolean loginError) {
        isLoginError = loginError;
    }

    public boolean isLoginWithGoogle() {
        return loginWithGoogle;
    }

    public void setLoginWithGoogle(boolean loginWithGoogle) {
        this.loginWithGoogle = loginWithGoogle;
    }
}
