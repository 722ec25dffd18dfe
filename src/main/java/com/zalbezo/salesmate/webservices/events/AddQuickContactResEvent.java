/*
 * Wraps an AddQuickContactRes in a RestEvent. The response field stays null until
 * setAddQuickContactRes is called.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AddQuickContactRes;

public class AddQuickContactResEvent extends RestEvent {

    private AddQuickContactRes addQuickContactRes;

    public AddQuickContactResEvent() {
    }

    public AddQuickContactRes getAddQuickContactRes() {
        return addQuickContactRes;
    }

    public void setAddQuickContactRes(AddQuickContactRes addQuickContactRes) {
        this.addQuickContactRes = addQuickContactRes;
    }
}
