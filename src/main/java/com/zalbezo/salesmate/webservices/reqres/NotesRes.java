/*
 * Holds a record's notes in a list that starts empty; setNoteList replaces the whole list with the
 * caller's own instance.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * Notes of a record.
 */
public class NotesRes extends BaseRes {
    private List<Note> noteList = new ArrayList<>();

    public List<Note> getNoteList() {
        return noteList;
    }

    public void setNoteList(List<Note> noteList) {
        this.noteList = noteList;
    }
}
