/*
 * Adds an UploadMediaManagerFileRes to RestEvent; the field is null until the setter stores a
 * reference, which the getter then returns without copying.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.UploadMediaManagerFileRes;

public class UploadMediaManagerFileResEvent extends RestEvent {
    private UploadMediaManagerFileRes uploadMediaManagerFileRes;

    public UploadMediaManagerFileRes getUploadMediaManagerFileRes() {
        return uploadMediaManagerFileRes;
    }

    public void setUploadMediaManagerFileRes(UploadMediaManagerFileRes uploadMediaManagerFileRes) {
        this.uploadMediaManagerFileRes = uploadMediaManagerFileRes;
    }
}
