/*
 * Gathers the results tied to a token refresh in one RestEvent subclass: a success flag plus
 * currency, login, editable field and active user responses. Every member is a plain field with a
 * getter and setter, and no method checks one against another, so a true success flag does not by
 * itself mean any response is present.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ActiveUsersRes;
import com.zalbezo.salesmate.webservices.reqres.CurrencyRes;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.zalbezo.salesmate.webservices.reqres.LoginRes;

public class RefreshTokenResEvent extends RestEvent {
    /**
     * False until setSuccess(true) is called; the setter's parameter is named success but writes
     * this field.
     */
    private boolean isSuccess;
    private CurrencyRes currencyRes;
    private LoginRes loginRes;
    private EditableFieldRes editableFieldRes;

    private ActiveUsersRes activeUsersRes;


    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public CurrencyRes getCurrencyRes() {
        return currencyRes;
    }

    public void setCurrencyRes(CurrencyRes currencyRes) {
        this.currencyRes = currencyRes;
    }

    public LoginRes getLoginRes() {
        return loginRes;
    }

    public void setLoginRes(LoginRes loginRes) {
        this.loginRes = loginRes;
    }

    public EditableFieldRes getEditableFieldRes() {
        return editableFieldRes;
    }

    public void setEditableFieldRes(EditableFieldRes editableFieldRes) {
        this.editableFieldRes = editableFieldRes;
    }


    public ActiveUsersRes getActiveUsersRes() {
        return activeUsersRes;
    }

    public void setActiveUsersRes(ActiveUsersRes activeUsersRes) {
        this.activeUsersRes = activeUsersRes;
    }

}
