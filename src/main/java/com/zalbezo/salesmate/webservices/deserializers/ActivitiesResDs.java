/*
 * Builds an ActivitiesRes timeline from a response. Once the decoded envelope reports success, the
 * "Data" array is mapped to TimeLineActivity objects and reduced to the activity types listed in
 * the filter. Every surviving item is then stamped with the PAST timeline group before the list is
 * stored. The two private helpers run in that fixed order, filter then stamp, so dropped items are
 * never modified. Both helpers wrap an in-memory list in an RxJava Observable and block for the
 * single resulting list, so all the work runs synchronously on the thread Gson calls the
 * deserializer on.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TimeLineActivity;
import com.zalbezo.salesmate.webservices.models.TimeLineActivityType;
import com.zalbezo.salesmate.webservices.reqres.ActivitiesRes;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ActivitiesResDs implements JsonDeserializer<ActivitiesRes> {

    @Override
    public ActivitiesRes deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {

        ActivitiesRes response = new ActivitiesRes();
        // decode Result
        response.decodeResult(json);
        List<TimeLineActivity> timeLineActivityList;
        // Unlike several sibling deserializers, there is no "Data" presence check here. A
        // successful result is expected to carry an array; if it does not, getAsJsonArray throws
        // IllegalStateException.
        if (response.getResult().isSuccess()) {
            JsonArray list = response.getData(json).getAsJsonArray();
            Type timeLineListType = new TypeToken<List<TimeLineActivity>>() {
            }.getType();
            timeLineActivityList = ApiGson.getInstance().getGson().fromJson(list, timeLineListType);
            timeLineActivityList = filterActivitiesByType(timeLineActivityList);
            // Example: a Data array whose three items are typed NOTE_ADDED, DEAL_WON and null
            // leaves filterActivitiesByType as two items, and both then get
            // TimelineItemGroup.PAST.
            timeLineActivityList = changeActivityType(timeLineActivityList, TimeLineActivity.TimelineItemGroup.PAST);
            response.setTimeLineActivityList(timeLineActivityList);
        }

        return response;
    }

    /**
     * Keeps only activities whose TimeLineActivityType matches one of the case labels below,
     * returning them in their original order in a new list. Every listed label falls through to
     * the single return true, and any other value hits default and is dropped. Supporting a new
     * type therefore means adding its label above that return.
     */
    private List<TimeLineActivity> filterActivitiesByType(List<TimeLineActivity> activities) {
        return Observable.from(activities)
                .filter(new Func1<TimeLineActivity, Boolean>() {
                    @Override
                    public Boolean call(TimeLineActivity timeLineActivity) {
                        // A null type has to be rejected before the switch, because switching on a
                        // null enum reference throws NullPointerException.
                        if (timeLineActivity.getTimeLineActivityType() == null) {
                            return false;
                        } else
                            switch (timeLineActivity.getTimeLineActivityType()) {
                                case NOTE_ADDED:
                                case NOTE_DELETED:
                                case CONTACT_FIELD_UPDATE:
                                case COMPANY_FIELD_UPDATE:
                                case TASK_FIELD_UPDATE:
                                case DEAL_FIELD_UPDATE:

                                case MESSAGE_SENT:
                                case MESSAGE_FAILED:
                                case MESSAGE_RECEIVED:
                                case MESSAGE_SCHEDULED:

                                case CONTACT_TRACKING_LOG_DELETED:
                                case CONTACT_CREATED:
                                case CONTACT_DELETED:
                                case CONTACT_RECOVERED:

                                case COMPANY_CREATED:
                                case COMPANY_DELETED:
                                case COMPANY_RECOVERED:

                                case TASK_CREATED:
                                case TASK_CLOSED:
                                case TASK_RECOVERED:
                                case TASK_DELETED:
                                case TASK_REOPENED:
                                case TASK_FOLLOWER_CONTACT_ADDED:
                                case TASK_FOLLOWER_CONTACT_REMOVED:
                                case TASK_FOLLOWER_USER_ADDED:
                                case TASK_FOLLOWER_USER_REMOVED:

                                case DEAL_CREATED:
                                case DEAL_WON:
                                case DEAL_LOST:
                                case DEAL_REOPENED:
                                case DEAL_DELETED:
                                case DEAL_RECOVERED:
                                case DEAL_FOLLOWER_USER_ADDED:
                                case DEAL_FOLLOWER_USER_REMOVED:
                                case DEAL_FOLLOWER_CONTACT_ADDED:
                                case DEAL_FOLLOWER_CONTACT_REMOVED:

                                case FILE_ATTACHED:
                                case FILE_DELETED:
                                case EMAIL_RECEIVED:
                                case EMAIL_SENT:
                                case LINK_CLICKED:
                                case EMAIL_OPEN:
                                case EMAIL_SCHEDULED:
                                case TEAM_INBOX_CONVERSATION_EMAIL_SENT:
                                case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED:
                                case TEAM_INBOX_SCHEDULED_EMAIL:
                                    /*Sequences Types*/
                                case SEQUENCE_STARTED:
                                case SEQUENCE_FINISHED_WITH_UNSUBSCRIBE:
                                case SEQUENCE_FINISHED_WITH_ALREADY_ENROLLED:
                                case SEQUENCE_FINISHED_WITH_OTHER_ENROLLED:
                                case SEQUENCE_FINISHED_WITH_UNENROLLED:
                                case SEQUENCE_FINISHED_WITH_NO_REPLY:
                                case SEQUENCE_FINISHED_WITH_REPLY:
                                case SEQUENCE_FINISHED_WITH_BOUNCE:
                                case SEQUENCE_FINISHED_WITH_ACCESS_DENIED:
                                case SEQUENCE_FINISHED_WITH_DEAL_GOT_CLOSED:
                                case SEQUENCE_FINISHED_WITH_DEAL_GOT_RESPONSE:


                                case SEQUENCE_EMAIL_SENT:
                                case SEQUENCE_EMAIL_RECEIVED:
                                case SEQUENCE_TEAM_INBOX_EMAIL_SENT:
                                case SEQUENCE_TEAM_INBOX_EMAIL_RECEIVED:
                                case SEQUENCE_MESSAGE_SENT:

                                    // Every case label above, across all groups, ends here. The
                                    // blank lines and the sequence-types comment only group the
                                    // labels visually and do not break the fall-through.
                                    return true;
                                default:
                                    return false;
                            }
                    }
                })
                .toList()
                .toBlocking()
                .first();
    }

    /**
     * Sets the given group on each activity and returns a new list holding the same instances.
     * Nothing is copied, so the change is also visible through the input list's elements.
     */
    private List<TimeLineActivity> changeActivityType(List<TimeLineActivity> timeLineActivityList,
                                                      final TimeLineActivity.TimelineItemGroup timelineItemGroup) {

        return Observable.from(timeLineActivityList)
                .map(new Func1<TimeLineActivity, TimeLineActivity>() {
                    @Override
                    public TimeLineActivity call(TimeLineActivity timeLineActivity) {
                        // The map step mutates the existing object and returns it unchanged in
                        // identity, rather than building a new TimeLineActivity.
                        timeLineActivity.setTimelineItemGroup(timelineItemGroup);
                        return timeLineActivity;
                    }
                })
                .toList()
                .toBlocking()
                .first();
    }
}
