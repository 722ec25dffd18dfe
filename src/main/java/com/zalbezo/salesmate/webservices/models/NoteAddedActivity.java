/*
 * Holds one note entry. It carries ids linking the note to a module, object, user and contact,
 * along with the note text and creation time, attached files, an associated contact activity and
 * deal, a pinned flag, edit history, a note type and a line count. An instance initializer makes
 * most strings empty and most lists empty ArrayLists. The class declares its own nested NoteType
 * enum, which the noteType field and its accessors use instead of the package's top-level
 * NoteType.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoteAddedActivity implements Serializable {
    private String id;
    private String moduleId;
    private String objectId;
    private String note;
    private String userId;
    private String contactId;
    private String createdAt;
    private List<FileAttachment> fileAttachmentList;
    private AssociateContactActivity associateContactActivity;
    private NoteDeal noteDeal;
    private boolean isPinned;
    private List<NoteHistoryUser> noteHistoryList;
    /**
     * Inside this class, NoteType names the nested enum below, which shadows the top-level
     * NoteType. This field therefore holds Reply or None, not NOTE or REPLY.
     */
    private NoteType noteType;
    private int noteLineCount;

    {
        // Leaves associateContactActivity and noteDeal null and isPinned false. Every other
        // reference field starts as an empty string, an empty list or NoteType.None.
        this.id="";
        this.moduleId="";
        this.objectId="";
        this.note="";
        this.userId="";
        this.contactId="";
        this.createdAt="";
        this.fileAttachmentList=new ArrayList<>();
        this.noteType=NoteType.None;
        this.noteLineCount=0;
        this.noteHistoryList=new ArrayList<>();
    }

    public AssociateContactActivity getAssociateContactActivity() {
        return associateContactActivity;
    }

    public void setAssociateContactActivity(AssociateContactActivity associateContactActivity) {
        this.associateContactActivity = associateContactActivity;
    }

    /**
     * The list getters return the live lists, so adding to them changes this note. A setter call
     * replaces the whole list.
     */
    public List<NoteHistoryUser> getNoteHistoryList() {
        return noteHistoryList;
    }

    public void setNoteHistoryList(List<NoteHistoryUser> noteHistoryList) {
        this.noteHistoryList = noteHistoryList;
    }

    public NoteType getNoteType() {
        return noteType;
    }

    public void setNoteType(NoteType noteType) {
        this.noteType = noteType;
    }

    public int getNoteLineCount() {
        return noteLineCount;
    }

    public void setNoteLineCount(int noteLineCount) {
        this.noteLineCount = noteLineCount;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public NoteDeal getNoteDeal() {
        return noteDeal;
    }

    public void setNoteDeal(NoteDeal noteDeal) {
        this.noteDeal = noteDeal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<FileAttachment> getFileAttachmentList() {
        return fileAttachmentList;
    }

    public void setFileAttachmentList(List<FileAttachment> fileAttachmentList) {
        this.fileAttachmentList = fileAttachmentList;
    }

    /**
     * Unlike the top-level NoteType, which has NOTE and REPLY and returns null when nothing
     * matches, this version falls back to None.
     */
    public enum NoteType
    {
        Reply("Reply"), None("None");

        String value;

        NoteType(String s) {
            value=s;
        }

        /**
         * Compares case-sensitively and starts from None. "Reply" gives Reply, while "reply", an
         * unknown key or null gives None, never null.
         */
        public static NoteType findEnumFromValue(String key) {
            NoteType result = None;
            for (NoteType noteType : values()) {
                if (noteType.value.equals(key)) {
                    result = noteType;
                    break;
                }
            }
            return result;
        }
    }

}
