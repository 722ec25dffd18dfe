/*
 * Carries one DeleteNoteRes on a RestEvent subclass under the accessor pair getDeleteNote and
 * setDeleteNote; it is null until set.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.DeleteNoteRes;

public class DeleteNoteResEvent extends RestEvent {

    private DeleteNoteRes deleteNote;

    public DeleteNoteRes getDeleteNote() {
        return deleteNote;
    }

    public void setDeleteNote(DeleteNoteRes deleteNote) {
        this.deleteNote = deleteNote;
    }
}
