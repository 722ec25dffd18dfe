package com.zalbezo.salesmate.webservices.reqres;

/**
 * Text of the note as saved.
 */
public class UpdateNoteRes extends BaseRes {
    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
