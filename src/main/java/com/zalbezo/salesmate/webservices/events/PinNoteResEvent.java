/*
 * Extends RestEvent with one pin-note response field, null until setPinNoteRes is called.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.PinNoteRes;

public class PinNoteResEvent extends RestEvent {
    private PinNoteRes pinNoteRes;

    public PinNoteRes getPinNoteRes() {
        return pinNoteRes;
    }

    public void setPinNoteRes(PinNoteRes pinNoteRes) {
        this.pinNoteRes = pinNoteRes;
    }
}
