package com.zalbezo.salesmate.webservices.reqres;

/**
 * Id and text of the note just added.
 */
public class AddNoteRes extends BaseRes {
    private String id;
    private String note;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
