/*
 * Carries a DeleteEmailFolderRes as a RestEvent, held in one field with a plain getter and setter.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DeleteEmailFolderRes;

public class DeleteEmailFolderResEvent extends RestEvent {
    private DeleteEmailFolderRes deleteEmailFolderRes;

    /**
     * Returns null until setDeleteEmailFolderRes has been called.
     */
    public DeleteEmailFolderRes getDeleteEmailFolderRes() {
        return deleteEmailFolderRes;
    }

    public void setDeleteEmailFolderRes(DeleteEmailFolderRes deleteEmailFolderRes) {
        this.deleteEmailFolderRes = deleteEmailFolderRes;
    }
}
