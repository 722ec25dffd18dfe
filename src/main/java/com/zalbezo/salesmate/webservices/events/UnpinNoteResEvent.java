/*
 * Adds an UnPinNoteRes field to RestEvent that is null until set and is returned by reference.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.UnPinNoteRes;

public class UnpinNoteResEvent extends RestEvent {

       private UnPinNoteRes unPinNoteRes;

    public UnPinNoteRes getUnPinNoteRes() {
        return unPinNoteRes;
    }

    public void setUnPinNoteRes(UnPinNoteRes unPinNoteRes) {
        this.unPinNoteRes = unPinNoteRes;
    }
}
