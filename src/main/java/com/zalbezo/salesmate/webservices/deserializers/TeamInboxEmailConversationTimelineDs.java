/*
 * Builds one conversation timeline entry from a JSON object, and the JSON must be an object or
 * getAsJsonObject throws IllegalStateException. It first copies the type and the id and creation
 * fields as strings. It then reads the parsed type back from the entry to decide what the "data"
 * object becomes: a note, an email, or a field update. Each nested object is parsed by the shared
 * Gson from ApiGson rather than by the passed context. The type step must run before the data
 * step, because the switch depends on the type already stored on the entry.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmail;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationFieldUpdate;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationTimeline;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationType;
import com.zalbezo.salesmate.webservices.models.TeamInboxNote;

import java.lang.reflect.Type;

public class TeamInboxEmailConversationTimelineDs
        implements JsonDeserializer<TeamInboxEmailConversationTimeline> {

    @Override
    public TeamInboxEmailConversationTimeline deserialize(final JsonElement json, final Type typeOfT,
                                                          final JsonDeserializationContext context) throws JsonParseException {
        final TeamInboxEmailConversationTimeline timeline = new TeamInboxEmailConversationTimeline();
        final JsonObject jsonObject = json.getAsJsonObject();

        // The raw type string is mapped through findEnumFromValue, and a null result leaves the
        // type unset. An unset type later makes the data step return early, so unknown types keep
        // only their scalar fields.
        if (JsonUtil.hasProperty(jsonObject, "type")) {
            TeamInboxEmailConversationType teamInboxEmailConversationType =
                    TeamInboxEmailConversationType
                            .findEnumFromValue(jsonObject.get("type").getAsString());
            if (teamInboxEmailConversationType != null) {
                timeline.setTeamInboxEmailConversationType(teamInboxEmailConversationType);
            }
        }

        if (JsonUtil.hasProperty(jsonObject, "conversationId")) {
            timeline.setConversationId(jsonObject.get("conversationId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "createdAt")) {
            timeline.setCreatedAt(jsonObject.get("createdAt").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "createdBy")) {
            timeline.setCreatedBy(jsonObject.get("createdBy").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            timeline.setId(jsonObject.get("id").getAsString());
        }

        // This block relies on the type stored above. If it ran first, it would always find null
        // and return without parsing data.
        if (JsonUtil.hasProperty(jsonObject, "data")) {
            final TeamInboxEmailConversationType teamInboxEmailConversationType =
                    timeline.getTeamInboxEmailConversationType();
            if (teamInboxEmailConversationType == null) {
                // Returning here loses nothing, since every scalar field has already been copied.
                return timeline;
            }
            JsonObject data;
            switch (teamInboxEmailConversationType) {
                case TEAM_INBOX_CONVERSATION_NOTE_ADDED:
                    data = jsonObject.get("data").getAsJsonObject();
                    timeline.setTeamInboxNote(ApiGson.getInstance().getGson().fromJson(data, TeamInboxNote.class));
                    break;
                // Sent, received and scheduled emails all share the one TeamInboxEmail model.
                case TEAM_INBOX_CONVERSATION_EMAIL_SENT:
                case TEAM_INBOX_CONVERSATION_EMAIL_RECEIVED:
                case TEAM_INBOX_CONVERSATION_EMAIL_SCHEDULED:
                    data = jsonObject.get("data").getAsJsonObject();
                    timeline.setTeamInboxEmail(ApiGson.getInstance().getGson().fromJson(data, TeamInboxEmail.class));
                    break;
                // These ten event kinds all carry a generic field-update payload instead of a note
                // or an email.
                case TAG_REMOVED:
                case TAG_ADDED:
                case TEAM_INBOX_CONVERSATION_REOPENED:
                case TEAM_INBOX_CONVERSATION_CLOSED:
                case TEAM_INBOX_CONVERSATION_ASSIGNED:
                case TEAM_INBOX_CONVERSATION_UNASSIGNED:
                case TEAM_INBOX_CONVERSATION_REOPENED_BY_EMAIL:
                case TEAM_INBOX_CONVERSATION_COUNTED_AS_NEW:
                case TEAM_INBOX_CONVERSATION_DEAL_ASSOCIATED:
                case TEAM_INBOX_CONVERSATION_DEAL_DISASSOCIATED:
                    data = jsonObject.get("data").getAsJsonObject();
                    timeline.setTeamInboxEmailConversationFieldUpdate(ApiGson.getInstance().getGson().fromJson(data,
                            TeamInboxEmailConversationFieldUpdate.class));
                    break;
                // Any other constant leaves "data" unparsed, so the entry has no note, email or
                // field update attached.
                default:
                    break;
            }
        }
        return timeline;
    }
}
