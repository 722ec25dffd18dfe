/*
 * Holds one task's fields, with text fields starting empty so readers need no null checks on them.
 * Two values are derived on demand. getTaskType compares the parsed due date with the current time
 * to place the task as overdue, due today or upcoming. getOutcomeList looks up the outcomes
 * allowed for the task's activity type in the editable-field settings held by AppPreferences.
 * setFollowerList stores the followers and fans them out into the teammate and participant-contact
 * lists that the matching getters return.
 */
package com.zalbezo.salesmate.webservices.models;

import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.DateTimeHelper;

import java.io.Serializable;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class Task implements Serializable {
    private String id = "";
    private String title = "";
    private String primaryContact = "";
    /**
     * Stored as text and parsed only inside getTaskType; an empty or blank value means no due date
     * and yields NONE.
     */
    private String dueDate = "";
    private boolean isCompleted = false;
    private String owner = "";
    private String ownerId = "";
    private String priority = "";
    /**
     * Null until set; getOutcomeList reads its name directly, so it must be set before that method
     * is called.
     */
    private IconisedValue activityType;
    private SimpleEntry<String, String> primaryContactObj;
    private SimpleEntry<String, String> primaryCompanyObj;
    private SimpleEntry<String, String> dealObj;
    private String description = "";
    private int duration;
    /**
     * Never reassigned, so getTeammateList never returns null; filled only by setFollowerList with
     * every follower that is not a contact.
     */
    private List<Teammate> teammateList = new ArrayList<>();
    /**
     * Never reassigned, and filled only by setFollowerList with CONTACT followers.
     */
    private List<ParticipantContact> participantContactList = new ArrayList<>();
    private List<Follower> followerList;

    public Task() {

    }

    public String getId() {
        return id;
    }

    public void setId(String mId) {
        this.id = mId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    public String getPrimaryContact() {
        return primaryContact;
    }

    public void setPrimaryContact(String mPrimaryContact) {
        this.primaryContact = mPrimaryContact;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String mDueDate) {
        this.dueDate = mDueDate;
    }

    /**
     * Returns the outcome values allowed for this task's activity type, or null when none are
     * configured. It takes the options of the "type" activity field, walks their map dependencies,
     * and returns the list stored under the activity type's name in the first dependency whose
     * dependent field is "outcome". E.g. for an activity type named "Call", an outcome dependency
     * mapping "Call" to a list returns that list.
     */
    public List<String> getOutcomeList() {

        String activityTypeName = activityType.getName();
        // This expects the editable-field response in preferences to hold a "type" activity field.
        FieldOption fieldOption = AppPreferences.getInstance().getEditableFieldRes().getActivityFieldMap().get("type").getFieldOptions();
        if (fieldOption == null) {
            return null;
        }
        FieldOptionMapDependency fieldOptionMapDependency = fieldOption.getFieldOptionMapDependency();
        // No options, or an absent or empty dependency list, means there is no outcome list to
        // return.
        if (fieldOptionMapDependency == null || fieldOptionMapDependency.getMapDependencyList() == null ||
                fieldOptionMapDependency.getMapDependencyList().size() <= 0) {
            return null;
        }
        List<MapDependency> mapDependencyList = fieldOptionMapDependency.getMapDependencyList();
        for (int i = 0; i < mapDependencyList.size(); i++) {
            MapDependency mapDependency = mapDependencyList.get(i);
            // Null entries are skipped. An outcome dependency that lacks the type name does not
            // end the search; the first one that has it returns at once.
            if (mapDependency != null && mapDependency.getDependentFieldName().equals("outcome")) {
                if (mapDependency.getValueMap().containsKey(activityTypeName)) {
                    return mapDependency.getValueMap().get(activityTypeName);
                }
            }
        }
        return null;
    }

    /**
     * Classifies the task by comparing its due date-time with DateTimeHelper's current time:
     * before now is OVER_DUE, up to the last millisecond of today is DUE_TODAY, and later is
     * UPCOMING.
     */
    public TaskType getTaskType() {
        // Blank due dates and missing date-time settings both yield NONE before any parsing.
        if (dueDate.trim().equals("") || AppPreferences.getInstance().getDateTimeSettings() == null) {
            return TaskType.NONE;
        }
        DateTime dueDateTime = DateTimeHelper.getInstance().parseDateTime(this.dueDate);

        // For 00:00 fix
        if (dueDateTime.equals(dueDateTime.withTimeAtStartOfDay())) {
            // A due time of exactly midnight is treated as date-only and moved to the day's last
            // millisecond. E.g. due D 00:00 with now D 10:00 becomes D 23:59:59.999, which is not
            // before now and equals today's end, so the result is DUE_TODAY rather than OVER_DUE.
            dueDateTime = dueDateTime.withTime(23, 59, 59, 999);
        }
        DateTime dueDateTimeEOD = dueDateTime.withTime(23, 59, 59, 999);

        DateTime now = DateTimeHelper.getInstance().now();
        DateTime todayEODDT = now.withTime(23, 59, 59, 999);
        DateTime tommorrowEODDT = now.plusDays(1).withTime(23, 59, 59, 999);

        // Overdue
        if (dueDateTime.isBefore(now)) {
            return TaskType.OVER_DUE;
        }

        // due date in today
        if (dueDateTime.isBefore(todayEODDT) || dueDateTime.isEqual(todayEODDT)) {
            return TaskType.DUE_TODAY;
        }
        // E.g. due D+1 08:00 has a day end of D+1 23:59:59.999, which is after today's end, so the
        // result is UPCOMING.
        if (dueDateTimeEOD.isAfter(todayEODDT)) {
            return TaskType.UPCOMING;
        }
        return TaskType.NONE;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public IconisedValue getActivityType() {
        return activityType;
    }

    public void setActivityType(IconisedValue activityType) {
        this.activityType = activityType;
    }

    public SimpleEntry<String, String> getPrimaryContactObj() {
        return primaryContactObj;
    }

    public void setPrimaryContactObj(SimpleEntry<String, String> primaryContactObj) {
        this.primaryContactObj = primaryContactObj;
    }

    public SimpleEntry<String, String> getPrimaryCompanyObj() {
        return primaryCompanyObj;
    }

    public void setPrimaryCompanyObj(SimpleEntry<String, String> primaryCompanyObj) {
        this.primaryCompanyObj = primaryCompanyObj;
    }

    public SimpleEntry<String, String> getDealObj() {
        return dealObj;
    }

    public void setDealObj(SimpleEntry<String, String> dealObj) {
        this.dealObj = dealObj;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Stores the list and copies each follower's id, name, image path and email into a new
     * ParticipantContact or Teammate. The list must not be null, since its size is read first.
     */
    public void setFollowerList(List<Follower> followerList) {
        this.followerList = followerList;
        if(followerList.size() >0){

            for(int i=0;i<followerList.size();i++){
                Follower follower = followerList.get(i);
                // Only CONTACT followers become participant contacts; every other follower type
                // becomes a teammate.
                if(follower.getFollowerType() == Follower.FollowerType.CONTACT){

                    ParticipantContact participantContact = new ParticipantContact();
                    participantContact.setUserId(follower.getId());
                    participantContact.setContactName(follower.getFollowerName());
                    participantContact.setImagePath(follower.getImagePath());
                    participantContact.setEmail(follower.getEmail());

                    // Entries are appended to lists that are not cleared first, so each call adds
                    // to what earlier calls produced.
                    participantContactList.add(participantContact);
                }else {
                    Teammate teammate = new Teammate();
                    teammate.setUserId(follower.getId());
                    teammate.setUserName(follower.getFollowerName());
                    // The follower's owner flag becomes the teammate's assigned flag.
                    teammate.setAssigned(follower.isOwner());
                    teammate.setImagePath(follower.getImagePath());
                    teammate.setEmail(follower.getEmail());

                    teammateList.add(teammate);
                }
            }

        }
    }

    public List<ParticipantContact> getParticipantContactList() {
        return participantContactList;
    }

    public List<Teammate> getTeammateList() {
        return teammateList;
    }

    /**
     * Result categories of getTaskType; NONE also covers a task with no usable due date.
     */
    public enum TaskType {
        OVER_DUE, DUE_TODAY, UPCOMING, NONE;
    }

}
