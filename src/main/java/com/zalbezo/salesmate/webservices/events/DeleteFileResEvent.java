/*
 * Carries one DeleteFileRes on a RestEvent subclass as a plain field with a getter and setter,
 * null by default.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DeleteFileRes;

public class DeleteFileResEvent extends RestEvent {
    private DeleteFileRes deleteFileRes;

    public DeleteFileRes getDeleteFileRes() {
        return deleteFileRes;
    }

    public void setDeleteFileRes(DeleteFileRes deleteFileRes) {
        this.deleteFileRes = deleteFileRes;
    }
}
