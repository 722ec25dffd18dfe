/*
 * Extends RestEvent with one notes response field, null until setNotesRes is called.
 */
package com.zalbezo.salesmate.webservices.events;

import com.zalbezo.salesmate.webservices.reqres.NotesRes;

public class NotesResEvent extends RestEvent {
    private NotesRes notesRes;

    public NotesRes getNotesRes() {
        return notesRes;
    }

    public void setNotesRes(NotesRes notesRes) {
        this.notesRes = notesRes;
    }
}
