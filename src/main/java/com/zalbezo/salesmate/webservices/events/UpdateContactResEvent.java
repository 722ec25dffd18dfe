/*
 * Adds an UpdateContactRes to RestEvent; the setter stores the given reference, null included, and
 * the getter returns it.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.UpdateContactRes;

public class UpdateContactResEvent extends RestEvent {
    private UpdateContactRes updateContactRes;

    public UpdateContactRes getUpdateContactRes() {
        return updateContactRes;
    }

    public void setUpdateContactRes(UpdateContactRes updateContactRes) {
        this.updateContactRes = updateContactRes;
    }
}
