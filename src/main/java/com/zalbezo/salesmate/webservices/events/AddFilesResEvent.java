/*
 * Carries one AddFilesRes on a RestEvent subclass; it stays null until setAddFilesRes stores a
 * value.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AddFilesRes;

public class AddFilesResEvent extends RestEvent {
    private AddFilesRes addFilesRes;

    public AddFilesRes getAddFilesRes() {
        return addFilesRes;
    }

    public void setAddFilesRes(AddFilesRes addFilesRes) {
        this.addFilesRes = addFilesRes;
    }
}
