/*
 * Serializable model of one timeline entry. Beside shared data such as user, contact number,
 * creation time and place, it has one slot for each kind of activity detail (deal, email, field
 * update, file, link click, message, note, sequence, task, team inbox email, company, contact,
 * associated contact and associated company). A TimeLineActivityType names the kind of entry, and
 * a TimelineItemGroup places it among pinned, planned or past items. Nothing in this class checks
 * that the type matches the filled slot, or that only one slot is filled.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class TimeLineActivity implements Serializable {

    /**
     * Each detail slot below starts null and is filled only by its setter; Java serialization of
     * this object fails when a non-null slot holds an object that is not serializable.
     */
    private AssociateContactActivity associateContact;
    private AssociatedCompanyActivity associatedCompany;
    private String contactNumber;
    private String createdAddress;
    /**
     * Creation time is kept as an unparsed string, so sorting or formatting it needs a parse
     * first.
     */
    private String createdAt;
    /**
     * Coordinates are primitives, so an entry with no recorded place reads 0.0, 0.0, the same as a
     * real point at that position.
     */
    private double createdLatitude;
    private double createdLongitude;
    private DealActivity dealActivity;
    private EmailActivity emailActivity;
    private FieldUpdateActivity fieldUpdateActivity;
    private FileAttachActivity fileAttachActivity;
    /**
     * Has a getter but no setter, so code working through the setters cannot fill it; it reads
     * null unless the field is written directly.
     */
    private String fullUserName;
    private String id;
    private LinkClickedActivity linkClickedActivity;
    private MessageActivity messageActivity;
    private NoteAddedActivity noteAddedActivity;
    /**
     * Schedule date is a long, unlike the string creation time, and it reads 0 when unset.
     */
    private long scheduleDate;
    private SequenceActivity sequenceActivity;
    private TaskActivity taskActivity;
    private TeamInboxEmailActivity teamInboxEmailActivity;
    private String userId;
    /**
     * User photo is held as a string; this class does not check whether it is a path, a link or
     * empty.
     */
    private String userPhoto;
    /**
     * Primitive flag that is false until set, so a missing value is read as not deleted.
     */
    private boolean objectDeleted;
    /**
     * These five fields have setters only; nothing in this class reads them back.
     */
    private CompanyActivity companyActivity;
    private ContactActivity contactActivity;
    private String createdAtTimeStamp;
    private String firstName;
    private String lastName;
    /**
     * Group and type start null; a switch on either throws NullPointerException while it is null.
     */
    private TimelineItemGroup timelineItemGroup;
    private TimeLineActivityType timeLineActivityType;

    public AssociateContactActivity getAssociateContact() {
        return associateContact;
    }

    public void setAssociateContact(AssociateContactActivity associateContact) {
        this.associateContact = associateContact;
    }

    public AssociatedCompanyActivity getAssociatedCompany() {
        return associatedCompany;
    }

    public void setAssociatedCompany(AssociatedCompanyActivity associatedCompany) {
        this.associatedCompany = associatedCompany;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getCreatedAddress() {
        return createdAddress;
    }

    public void setCreatedAddress(String createdAddress) {
        this.createdAddress = createdAddress;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public double getCreatedLatitude() {
        return createdLatitude;
    }

    public void setCreatedLatitude(double createdLatitude) {
        this.createdLatitude = createdLatitude;
    }

    public double getCreatedLongitude() {
        return createdLongitude;
    }

    public void setCreatedLongitude(double createdLongitude) {
        this.createdLongitude = createdLongitude;
    }

    public DealActivity getDealActivity() {
        return dealActivity;
    }

    public void setDealActivity(DealActivity dealActivity) {
        this.dealActivity = dealActivity;
    }

    public EmailActivity getEmailActivity() {
        return emailActivity;
    }

    public void setEmailActivity(EmailActivity emailActivity) {
        this.emailActivity = emailActivity;
    }

    public FieldUpdateActivity getFieldUpdateActivity() {
        return fieldUpdateActivity;
    }

    public void setFieldUpdateActivity(FieldUpdateActivity fieldUpdateActivity) {
        this.fieldUpdateActivity = fieldUpdateActivity;
    }

    public FileAttachActivity getFileAttachActivity() {
        return fileAttachActivity;
    }

    public void setFileAttachActivity(FileAttachActivity fileAttachActivity) {
        this.fileAttachActivity = fileAttachActivity;
    }

    public String getFullUserName() {
        return fullUserName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LinkClickedActivity getLinkClickedActivity() {
        return linkClickedActivity;
    }

    public void setLinkClickedActivity(LinkClickedActivity linkClickedActivity) {
        this.linkClickedActivity = linkClickedActivity;
    }

    public MessageActivity getMessageActivity() {
        return messageActivity;
    }

    public void setMessageActivity(MessageActivity messageActivity) {
        this.messageActivity = messageActivity;
    }

    public NoteAddedActivity getNoteAddedActivity() {
        return noteAddedActivity;
    }

    public void setNoteAddedActivity(NoteAddedActivity noteAddedActivity) {
        this.noteAddedActivity = noteAddedActivity;
    }

    public long getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(long scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public SequenceActivity getSequenceActivity() {
        return sequenceActivity;
    }

    public void setSequenceActivity(SequenceActivity sequenceActivity) {
        this.sequenceActivity = sequenceActivity;
    }

    public TaskActivity getTaskActivity() {
        return taskActivity;
    }

    public void setTaskActivity(TaskActivity taskActivity) {
        this.taskActivity = taskActivity;
    }

    public TeamInboxEmailActivity getTeamInboxEmailActivity() {
        return teamInboxEmailActivity;
    }

    public void setTeamInboxEmailActivity(TeamInboxEmailActivity teamInboxEmailActivity) {
        this.teamInboxEmailActivity = teamInboxEmailActivity;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public boolean isObjectDeleted() {
        return objectDeleted;
    }

    public void setObjectDeleted(boolean objectDeleted) {
        this.objectDeleted = objectDeleted;
    }

    public void setCompanyActivity(CompanyActivity companyActivity) {
        this.companyActivity = companyActivity;
    }

    public void setContactActivity(ContactActivity contactActivity) {
        this.contactActivity = contactActivity;
    }

    public void setCreatedAtTimeStamp(String createdAtTimeStamp) {
        this.createdAtTimeStamp = createdAtTimeStamp;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public TimelineItemGroup getTimelineItemGroup() {
        return timelineItemGroup;
    }

    public void setTimelineItemGroup(TimelineItemGroup timelineItemGroup) {
        this.timelineItemGroup = timelineItemGroup;
    }

    public TimeLineActivityType getTimeLineActivityType() {
        return timeLineActivityType;
    }

    public void setTimeLineActivityType(TimeLineActivityType timeLineActivityType) {
        this.timeLineActivityType = timeLineActivityType;
    }

    /**
     * Buckets an entry as a pinned note, a planned item or a past item. Enum compareTo follows
     * declaration order, so reordering these constants changes how any sort by group orders
     * entries.
     */
    public enum TimelineItemGroup {
        PINNED_NOTE,
        PLANNED,
        PAST
    }
}
