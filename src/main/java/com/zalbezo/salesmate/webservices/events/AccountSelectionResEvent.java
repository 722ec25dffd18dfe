/*
 * Carries three values on a RestEvent subclass: an AccountSelectionRes, a SignInFrom value and an
 * access token string. Each field is stored and returned as given by its own getter and setter,
 * and nothing here checks that the three belong together.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.models.SignInFrom;
import com.zalbezo.salesmate.webservices.reqres.AccountSelectionRes;

public class AccountSelectionResEvent extends RestEvent {

    private AccountSelectionRes accountSelectionRes;
    private SignInFrom signInFrom;
    /**
     * Starts as an empty string rather than null, so getAccessToken returns "" before any set call
     * and callers can use string methods on it without a null check.
     */
    private String accessToken = "";

    public AccountSelectionRes getAccountSelectionRes() {
        return accountSelectionRes;
    }

    public void setAccountSelectionRes(AccountSelectionRes accountSelectionRes) {
        this.accountSelectionRes = accountSelectionRes;
    }

    public SignInFrom getSignInFrom() {
        return signInFrom;
    }

    public void setSignInFrom(SignInFrom signInFrom) {
        this.signInFrom = signInFrom;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
