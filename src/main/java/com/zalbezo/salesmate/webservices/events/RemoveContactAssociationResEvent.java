/*
 * Extends RestEvent with one RemoveAssociatedContactRes field, set and read through plain
 * accessors; it is null until setRemoveAssociatedContactRes is called and is returned as stored.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.RemoveAssociatedContactRes;

public class RemoveContactAssociationResEvent extends RestEvent {

    private RemoveAssociatedContactRes removeAssociatedContactRes;

    public RemoveAssociatedContactRes getRemoveAssociatedContactRes() {
        return removeAssociatedContactRes;
    }

    public void setRemoveAssociatedContactRes(RemoveAssociatedContactRes removeAssociatedContactRes) {
        this.removeAssociatedContactRes = removeAssociatedContactRes;
    }

}
