/*
 * Gathers a success flag and four response objects into one RestEvent subclass, so a single event
 * can hold currency, subscription, editable-field and active-user results together.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.ActiveUsersRes;
import com.zalbezo.salesmate.webservices.reqres.CurrencyRes;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.zalbezo.salesmate.webservices.reqres.SubscriptionRes;

/**
 * Event Class For Getting All Essential.
 */

public class EssentialResEvent extends RestEvent {

    /**
     * Defaults to false; it is read through isSuccess and written through setSuccess, following
     * the boolean accessor naming pattern.
     */
    private boolean isSuccess;
    /**
     * Each of these four responses defaults to null and is set independently, so a receiver may
     * find some filled and others not.
     */
    private CurrencyRes currencyRes;
    private SubscriptionRes subscriptionRes;
    private EditableFieldRes editableFieldRes;
    private ActiveUsersRes activeUsersRes;

    /**
     * Nothing here ties this flag to the response fields; a true flag can coexist with null
     * responses.
     */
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

    public EditableFieldRes getEditableFieldRes() {
        return editableFieldRes;
    }

    public void setEditableFieldRes(EditableFieldRes editableFieldRes) {
        this.editableFieldRes = editableFieldRes;
    }

    public SubscriptionRes getSubscriptionRes() {
        return subscriptionRes;
    }

    public void setSubscriptionRes(SubscriptionRes subscriptionRes) {
        this.subscriptionRes = subscriptionRes;
    }

    public ActiveUsersRes getActiveUsersRes() {
        return activeUsersRes;
    }

    public void setActiveUsersRes(ActiveUsersRes activeUsersRes) {
        this.activeUsersRes = activeUsersRes;
    }
}
