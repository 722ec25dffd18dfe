/*
 * Carries a note attachment response on top of RestEvent.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AttachmentRes;

public class NoteAttachmentResEvent extends RestEvent {

    /**
     * Starts as an empty AttachmentRes rather than null, so getAttachmentRes returns an object
     * unless null is passed to the setter.
     */
    private AttachmentRes attachmentRes = new AttachmentRes();

    public AttachmentRes getAttachmentRes() {
        return attachmentRes;
    }

    public void setAttachmentRes(AttachmentRes attachmentRes) {
        this.attachmentRes = attachmentRes;
    }
}
