/*
 * Login response on BaseRes that holds a code, an email and the accounts the user can choose from.
 * The code and email are null until set.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.AccountSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to a login request: a code, the email and the accounts the user can pick.
 */
public class AccountSelectionRes extends BaseRes {
    private String code;
    private String email;
    /**
     * The list starts empty, so code that reads it before any set can loop over it safely;
     * setAccountSelections replaces it by reference, so passing null makes getAccountSelections
     * return null.
     */
    private List<AccountSelection> accountSelections = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<AccountSelection> getAccountSelections() {
        return accountSelections;
    }

    public void setAccountSelections(List<AccountSelection> accountSelections) {
        this.accountSelections = accountSelections;
    }
}
