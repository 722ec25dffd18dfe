/*
 * Carries one FilesRes on a RestEvent subclass, stored and returned by reference, null by default.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.FilesRes;

public class FilesResEvent extends RestEvent {
    private FilesRes filesRes;

    public FilesRes getFilesRes() {
        return filesRes;
    }

    public void setFilesRes(FilesRes filesRes) {
        this.filesRes = filesRes;
    }
}
