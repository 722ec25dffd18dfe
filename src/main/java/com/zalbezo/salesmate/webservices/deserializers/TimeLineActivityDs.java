/*
 * Builds a TimeLineActivity from one timeline JSON entry. It first copies the shared top-level
 * fields: type, creation time, id and the creating user. It then parses the nested "object" into
 * one model class, chosen by the activity type resolved earlier, and stores it through the
 * matching setter. The type must be read before the "object" block, because the switch depends on
 * it. Each nested model is parsed through the shared ApiGson instance, not through the context
 * passed in. Keys that are absent leave the matching field at whatever TimeLineActivity's
 * constructor set.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.AssociateContactActivity;
import com.zalbezo.salesmate.webservices.models.AssociatedCompanyActivity;
import com.zalbezo.salesmate.webservices.models.CompanyActivity;
import com.zalbezo.salesmate.webservices.models.ContactActivity;
import com.zalbezo.salesmate.webservices.models.DealActivity;
import com.zalbezo.salesmate.webservices.models.EmailActivity;
import com.zalbezo.salesmate.webservices.models.FieldUpdateActivity;
import com.zalbezo.salesmate.webservices.models.FileAttachActivity;
import com.zalbezo.salesmate.webservices.models.LinkClickedActivity;
import com.zalbezo.salesmate.webservices.models.MessageActivity;
import com.zalbezo.salesmate.webservices.models.NoteAddedActivity;
import com.zalbezo.salesmate.webservices.models.SequenceActivity;
import com.zalbezo.salesmate.webservices.models.TaskActivity;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivityType;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public class TimeLineActivityDs implements JsonDeserializer<TimeLineActivity> {

    @Override
    public TimeLineActivity deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
        TimeLineActivity timeLineActivity = new TimeLineActivity();
        // getAsJsonObject throws if the element is not a JSON object, so a top-level array or
        // primitive fails here before any field is set.
        JsonObject jsonObject = json.getAsJsonObject();
        // Read first on purpose: the switch further down reads the stored type back from
        // timeLineActivity, so moving this after the "object" block would skip every nested model.
        if (JsonUtil.hasProperty(jsonObject, "type"))
            timeLineActivity.setTimeLineActivityType(TimeLineActivityType.findEnumFromValue(jsonObject.get("type").getAsString()));
        if (JsonUtil.hasProperty(jsonObject, "createdAt")) {
            String date = jsonObject.get("createdAt").getAsString();
            // The ISO string from the server is parsed into a Joda DateTime and then reformatted
            // by DateTimeHelper, so createdAt holds the display form rather than the raw value.
            DateTime dateTime = DateTimeHelper.getInstance().parseIsoDateTime(date);
            timeLineActivity.setCreatedAt(DateTimeHelper.getInstance().formatDate(dateTime));
        }
        // The timestamp is kept as the raw string and stored apart from the formatted createdAt,
        // so callers can still read the unformatted value.
        if (JsonUtil.hasProperty(jsonObject, "createdAtTS"))
            timeLineActivity.setCreatedAtTimeStamp(jsonObject.get("createdAtTS").getAsString());
        if (JsonUtil.hasProperty(jsonObject, "id"))
            timeLineActivity.setId(jsonObject.get("id").getAsString());
        // The creating user arrives as a nested object; its fields are copied flat onto the
        // activity rather than kept as a separate model.
        if (JsonUtil.hasProperty(jsonObject, "createdBy")) {
            JsonObject createdByObject = jsonObject.get("createdBy").getAsJsonObject();
            if (JsonUtil.hasProperty(createdByObject, "firstName"))
                timeLineActivity.setFirstName(createdByObject.get("firstName").getAsString());
            if (JsonUtil.hasProperty(createdByObject, "lastName"))
                timeLineActivity.setLastName(createdByObject.get("lastName").getAsString());
            if (JsonUtil.hasProperty(createdByObject, "id"))
                timeLineActivity.setUserId(createdByObject.get("id").getAsString());
            // "photo" and "imagePath" both write userPhoto. When both are present, imagePath wins
            // because it is applied second: {"photo":"a","imagePath":"b"} leaves userPhoto as "b".
            if (JsonUtil.hasProperty(createdByObject, "photo"))
                timeLineActivity.setUserPhoto(createdByObject.get("photo").getAsString());
            if (JsonUtil.hasProperty(createdByObject, "imagePath"))
                timeLineActivity.setUserPhoto(createdByObject.get("imagePath").getAsString());

        }

        if (JsonUtil.hasProperty(jsonObject, "object")) {
            JsonObject objectObject = jsonObject.get("object").getAsJsonObject();
            TimeLineActivityType activityType = timeLineActivity.getTimeLineActivityType();
            // The deleted flag is read for every activity type, even when the type is unknown and
            // the switch below is skipped.
            if (JsonUtil.hasProperty(objectObject, "isDeleted"))
                timeLineActivity.setObjectDeleted(objectObject.get("isDeleted").getAsBoolean());
            // A switch on a null enum throws NullPointerException, so an entry with no resolved
            // type keeps its top-level fields and isDeleted but gets no nested model.
            if (activityType != null) {
                // Each case group maps a family of event types to one model class and one setter,
                // so at most one sub-activity field is filled per entry.
                switch (timeLineActivity.getTimeLineActivityType()) {

                    // Contact lifecycle events, including a deleted tracking log, all share the
                    // ContactActivity shape.
                    case CONTACT_RECOVERED:
                    case CONTACT_DELETED:
                    case CONTACT_CREATED:
                    case CONTACT_TRACKING_LOG_DELETED:
                        timeLineActivity.setContactActivity(ApiGson.getInstance().getGson().fromJson(objectObject, ContactActivity.class));
                        break;

                    case COMPANY_RECOVERED:
                    case COMPANY_DELETED:
                    case COMPANY_CREATED:
                        timeLineActivity.setCompanyActivity(ApiGson.getInstance().getGson().fromJson(objectObject, CompanyActivity.class));
                        break;

                    // Deal state changes and follower additions or removals for both users and
                    // contacts all parse into the same DealActivity.
                    case DEAL_CREATED:
                    case DEAL_RECOVERED:
                    case DEAL_LOST:
                    case DEAL_WON:
                    case DEAL_DELETED:
                    case DEAL_REOPENED:
                    case DEAL_ABANDON:
                    case DEAL_FOLLOWER_USER_ADDED:
                    case DEAL_FOLLOWER_CONTACT_ADDED:
                    case DEAL_FOLLOWER_CONTACT_REMOVED:
                    case DEAL_FOLLOWER_USER_REMOVED:
                        timeLineActivity.setDealActivity(ApiGson.getInstance().getGson().fromJson(objectObject, DealActivity.class));
                        break;

                    case TASK_CLOSED:
                    case TASK_REOPENED:
                    case TASK_CREATED:
                    case TASK_DELETED:
                    case TASK_FOLLOWER_USER_ADDED:
                    case TASK_FOLLOWER_USER_REMOVED:
                    case TASK_FOLLOWER_CONTACT_ADDED:
                    case TASK_FOLLOWER_CONTACT_REMOVED:
                    case TASK_RECOVERED:
                        timeLineActivity.setTaskActivity(ApiGson.getInstance().getGson().fromJson(objectObject, TaskActivity.class));
                        break;

                    // Unlike the email cases, notes take "associatedContact" from the outer
                    // activity object, not from the nested "object". The contact is attached to
                    // the note model rather than to timeLineActivity.
                    case NOTE_ADDED:
                    case NOTE_DELETED:
                        NoteAddedActivity noteAddedActivity = ApiGson.getInstance().getGson().fromJson(objectObject, NoteAddedActivity.class);
                        if (JsonUtil.hasProperty(jsonObject, "associatedContact")) {
                            JsonObject associatedContactObject = jsonObject.get("associatedContact").getAsJsonObject();
                            AssociateContactActivity associateContactActivity = ApiGson.getInstance().getGson().fromJson(associatedContactObject, AssociateContactActivity.class);
                            noteAddedActivity.setAssociateContactActivity(associateContactActivity);
                        }
                        timeLineActivity.setNoteAddedActivity(noteAddedActivity);
                        break;

                    // Field updates for all four record kinds share one FieldUpdateActivity model.
                    case CONTACT_FIELD_UPDATE:
                    case COMPANY_FIELD_UPDATE:
                    case DEAL_FIELD_UPDATE:
                    case TASK_FIELD_UPDATE:
                        timeLineActivity.setFieldUpdateActivity(ApiGson.getInstance().getGson().fromJson(objectObject, FieldUpdateActivity.class));
                        break;
                    // File events follow the note pattern: the associated contact is read from the
                    // outer activity object and attached to the file model.
                    case FILE_ATTACHED:
                    case FILE_DELETED:
                        FileAttachActivity fileAttachActivity = ApiGson.getInstance().getGson().fromJson(objectObject, FileAttachActivity.class);
                        if (JsonUtil.hasProperty(jsonObject, "associatedContact")) {
                            JsonObject associatedContactObject = jsonObject.get("associatedContact").getAsJsonObject();
                            AssociateContactActivity associateContactActivity = ApiGson.getInstance().getGson().fromJson(associatedContactObject, AssociateContactActivity.class);
                            fileAttachActivity.setAssociateContactActivity(associateContactActivity);
                        }
                        timeLineActivity.setFileAttachActivity(fileAttachActivity);
                        break;

                    // For email events "associatedContact" sits inside the nested "object", so it
                    // is looked up in objectObject here.
                    case EMAIL_SCHEDULED:
                    case EMAIL_RECEIVED:
                    case EMAIL_SENT:
                    case SEQUENCE_EMAIL_SENT:
                        EmailActivity emailActivity = ApiGson.getInstance().getGson().fromJson(objectObject, EmailActivity.class);
                        if (JsonUtil.hasProperty(objectObject, "associatedContact")) {
                            JsonObject associatedContactObject = objectObject.get("associatedContact").getAsJsonObject();
                            AssociateContactActivity associateContactActivity = ApiGson.getInstance().getGson().fromJson(associatedContactObject, AssociateContactActivity.class);
                            emailActivity.setAssociateContactActivity(associateContactActivity);
                        }
                        timeLineActivity.setEmailActivity(emailActivity);
                        break;

                    // Team inbox emails get no associated-contact handling; only the nested object
                    // itself is parsed.
                    case TEAM_INBOX_CONVERSATION_EMAIL_SENT:
                    case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED:
                    case TEAM_INBOX_SCHEDULED_EMAIL:
                    case SEQUENCE_TEAM_INBOX_EMAIL_SENT:
                    case SEQUENCE_TEAM_INBOX_EMAIL_RECEIVED:
                        TeamInboxEmailActivity teamInboxEmailActivity = ApiGson.getInstance().getGson().fromJson(objectObject, TeamInboxEmailActivity.class);
                        timeLineActivity.setTeamInboxEmailActivity(teamInboxEmailActivity);
                        break;

                    // Message events read capitalised keys "AssociatedContact" and
                    // "AssociatedCompany" from the nested object and store them on
                    // timeLineActivity itself, not on the MessageActivity. They also copy
                    // contactNumber and scheduleDate onto it.
                    case MESSAGE_SCHEDULED:
                    case MESSAGE_FAILED:
                    case MESSAGE_SENT:
                    case MESSAGE_RECEIVED:
                    case SEQUENCE_MESSAGE_SENT:
                        MessageActivity messageActivity = ApiGson.getInstance().getGson().fromJson(objectObject, MessageActivity.class);
                        timeLineActivity.setMessageActivity(messageActivity);
                        if (JsonUtil.hasProperty(objectObject, "AssociatedContact")) {
                            JsonObject associatedContactObject = objectObject.get("AssociatedContact").getAsJsonObject();
                            AssociateContactActivity associateContactActivity = ApiGson.getInstance().getGson().fromJson(associatedContactObject, AssociateContactActivity.class);
                            timeLineActivity.setAssociateContact(associateContactActivity);
                        }
                        if (JsonUtil.hasProperty(objectObject, "AssociatedCompany")) {
                            JsonObject associatedCompanyObject = objectObject.get("AssociatedCompany").getAsJsonObject();
                            AssociatedCompanyActivity associateCompanyActivity = ApiGson.getInstance().getGson().fromJson(associatedCompanyObject, AssociatedCompanyActivity.class);
                            timeLineActivity.setAssociatedCompany(associateCompanyActivity);
                        }
                        if (JsonUtil.hasProperty(objectObject, "contactNumber"))
                            timeLineActivity.setContactNumber(objectObject.get("contactNumber").getAsString());
                        if (JsonUtil.hasProperty(objectObject, "scheduleDate"))
                            timeLineActivity.setScheduleDate(objectObject.get("scheduleDate").getAsLong());
                        break;

                    // Open and click events share LinkClickedActivity.
                    case EMAIL_OPEN:
                    case LINK_CLICKED:
                        LinkClickedActivity clickedActivity = ApiGson.getInstance().getGson().fromJson(objectObject, LinkClickedActivity.class);
                        timeLineActivity.setLinkClickedActivity(clickedActivity);
                        break;
                    // The sequence start event and all the finished-with-reason variants parse
                    // into one SequenceActivity.
                    case SEQUENCE_STARTED:
                    case SEQUENCE_FINISHED_WITH_REPLY:
                    case SEQUENCE_FINISHED_WITH_NO_REPLY:
                    case SEQUENCE_FINISHED_WITH_UNENROLLED:
                    case SEQUENCE_FINISHED_WITH_ALREADY_ENROLLED:
                    case SEQUENCE_FINISHED_WITH_OTHER_ENROLLED:
                    case SEQUENCE_FINISHED_WITH_UNSUBSCRIBE:
                    case SEQUENCE_FINISHED_WITH_BOUNCE:
                    case SEQUENCE_FINISHED_WITH_ACCESS_DENIED:
                    case SEQUENCE_FINISHED_WITH_DEAL_GOT_CLOSED:
                    case SEQUENCE_FINISHED_WITH_DEAL_GOT_RESPONSE:
                        SequenceActivity sequenceActivity = ApiGson.getInstance().getGson().fromJson(objectObject, SequenceActivity.class);
                        timeLineActivity.setSequenceActivity(sequenceActivity);
                        break;
                    // A type missing from the cases above leaves every sub-activity field unset;
                    // only the top-level fields are filled.
                    default:
                        break;
                }
            }
        }
        return timeLineActivity;
    }
}
