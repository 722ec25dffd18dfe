/*
 * Decodes the response envelope, and only when it reports success parses the payload array into
 * timeline entries using ApiGson's shared Gson. It then keeps only entries whose type is in an
 * accepted set. When the result is not a success, the timeline list is never set.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationTimeline;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationType;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxEmailConversationTimelineRes;

import java.lang.reflect.Type;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;

public class TeamInboxEmailConversationTimelineResDs
        implements JsonDeserializer<TeamInboxEmailConversationTimelineRes> {

    @Override
    public TeamInboxEmailConversationTimelineRes deserialize(final JsonElement json, final Type typeOfT,
                                                             final JsonDeserializationContext context) throws JsonParseException {

        final TeamInboxEmailConversationTimelineRes res =
                new TeamInboxEmailConversationTimelineRes();
        // decodeResult must run before getResult is consulted, because the success check reads
        // what it stores.
        res.decodeResult(json);

        if (res.getResult().isSuccess()) {
            final JsonArray jsonArray;
            jsonArray = res.getData(json).getAsJsonArray();
            // An anonymous TypeToken subclass captures the generic List element type, which a
            // plain class literal cannot express.
            final Type teamInboxEmailConversationTimeline =
                    new TypeToken<List<TeamInboxEmailConversationTimeline>>() {
                    }.getType();

            final List<TeamInboxEmailConversationTimeline> timelineList = filterConversation(ApiGson
                    .getInstance().getGson().fromJson(jsonArray, teamInboxEmailConversationTimeline));
            res.setTeamInboxEmailConversationTimelines(timelineList);
        }
        return res;
    }

    /**
     * Wraps the list in an RxJava Observable, filters it, collects the survivors with toList, and
     * blocks for that single emitted list. The work is synchronous and keeps the original order,
     * and an empty input yields an empty list.
     */
    private List<TeamInboxEmailConversationTimeline> filterConversation(
            final List<TeamInboxEmailConversationTimeline> list) {
        return Observable.from(list)
                .filter(new Func1<TeamInboxEmailConversationTimeline, Boolean>() {
                    @Override
                    public Boolean call(final TeamInboxEmailConversationTimeline timeline) {
                        final TeamInboxEmailConversationType teamInboxEmailConversationType =
                                timeline.getTeamInboxEmailConversationType();

                        // Entries whose type string was not recognised are dropped here.
                        if (teamInboxEmailConversationType == null) return false;

                        // The accepted constants are the same fourteen that the timeline
                        // deserializer parses data for, so a new type must be added to both
                        // switches. For example, entries typed [NOTE_ADDED, unrecognised,
                        // TAG_ADDED] come out as [NOTE_ADDED, TAG_ADDED].
                        switch (teamInboxEmailConversationType) {
                            case TEAM_INBOX_CONVERSATION_REOPENED:
                            case TEAM_INBOX_CONVERSATION_CLOSED:
                            case TEAM_INBOX_CONVERSATION_ASSIGNED:
                            case TEAM_INBOX_CONVERSATION_NOTE_ADDED:
                            case TEAM_INBOX_CONVERSATION_EMAIL_SENT:
                            case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED:
                            case TEAM_INBOX_CONVERSATION_UNASSIGNED:
                            case TEAM_INBOX_CONVERSATION_DEAL_ASSOCIATED:
                            case TEAM_INBOX_CONVERSATION_DEAL_DISASSOCIATED:
                            case TAG_ADDED:
                            case TEAM_INBOX_CONVERSATION_REOPENED_BY_EMAIL:
                            case TEAM_INBOX_CONVERSATION_COUNTED_AS_NEW:
                            case TEAM_INBOX_CONVERSATION_EMAIL_SCHEDULED:
                            case TAG_REMOVED:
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
}
