/*
 * Carries one AddContactRes on a RestEvent subclass; the field stays null until setAddContactRes
 * is called and is returned unchanged.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AddContactRes;

public class AddContactResEvent extends RestEvent {
    private AddContactRes addContactRes;

    public AddContactRes getAddContactRes() {
        return addContactRes;
    }

    public void setAddContactRes(AddContactRes addContactRes) {
        this.addContactRes = addContactRes;
    }
}
