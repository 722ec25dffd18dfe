/*
 * Carries one AddNoteRes on a RestEvent subclass, through a getter and a setter.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.AddNoteRes;

public class AddNoteResEvent extends RestEvent {
    /**
     * Starts as a fresh AddNoteRes instead of null, so getAddNoteRes returns an object even before
     * any set call; setAddNoteRes replaces it.
     */
    private AddNoteRes addNoteRes = new AddNoteRes();

    public AddNoteRes getAddNoteRes() {
        return addNoteRes;
    }

    public void setAddNoteRes(AddNoteRes addNoteRes) {
        this.addNoteRes = addNoteRes;
    }
}
