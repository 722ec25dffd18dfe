/*
 * Builds a TeamInboxEmailConversationDetailRes from a conversation-detail response. The response
 * first decodes its result block. Only when that result reports success is the data object read
 * into a TeamInboxEmailConversationDetail and attached to the response. That detail holds the
 * following, spam, trash and archive flags, the inbox id, owner, status, subject, latest email id
 * and tags. On a failed result the response is returned with its result decoded and no detail set.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.TeamInboxEmailConversationDetail;
import com.zalbezo.salesmate.webservices.reqres.TeamInboxEmailConversationDetailRes;

import java.lang.reflect.Type;
import java.util.List;

public class TeamInboxEmailConversationDetailResDs implements JsonDeserializer<TeamInboxEmailConversationDetailRes> {
    @Override
    public TeamInboxEmailConversationDetailRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext
            context) throws JsonParseException {

        TeamInboxEmailConversationDetailRes teamInboxEmailConversationDetailRes = new
                TeamInboxEmailConversationDetailRes();

        // Must run before the success check below, which reads the result that this call decodes.
        teamInboxEmailConversationDetailRes.decodeResult(json);

        if (teamInboxEmailConversationDetailRes.getResult().isSuccess()) {

            TeamInboxEmailConversationDetail teamInboxEmailConversationDetail = new TeamInboxEmailConversationDetail();

            // On success the data is expected to be an object; an array or primitive makes
            // getAsJsonObject throw IllegalStateException.
            JsonObject jsonObject = teamInboxEmailConversationDetailRes.getData(json).getAsJsonObject();

            if (JsonUtil.hasProperty(jsonObject, "following")) {
                // All four flags here use JsonUtil.getBooleanByFieldName, leaving the accepted
                // JSON forms of each flag to that helper.
                teamInboxEmailConversationDetail.setFollowing(JsonUtil.getBooleanByFieldName("following",
                        jsonObject));
            }

            if (JsonUtil.hasProperty(jsonObject, "isSpammed")) {
                teamInboxEmailConversationDetail.setSpammed(JsonUtil.getBooleanByFieldName("isSpammed",
                        jsonObject));
            }

            if (JsonUtil.hasProperty(jsonObject, "isTrashed")) {
                teamInboxEmailConversationDetail.setTrashed(JsonUtil.getBooleanByFieldName("isTrashed",
                        jsonObject));
            }

            if (JsonUtil.hasProperty(jsonObject, "isArchived")) {
                teamInboxEmailConversationDetail.setArchived(JsonUtil.getBooleanByFieldName("isArchived",
                        jsonObject));
            }

            if (JsonUtil.hasProperty(jsonObject, "teamInboxId")) {
                teamInboxEmailConversationDetail.setTeamInboxId(jsonObject.get("teamInboxId").getAsString());
            }

            if (JsonUtil.hasProperty(jsonObject, "owner")) {
                teamInboxEmailConversationDetail.setOwner(jsonObject.get("owner").getAsString());
            }

            if (JsonUtil.hasProperty(jsonObject, "status")) {
                teamInboxEmailConversationDetail.setStatus(jsonObject.get("status").getAsString());
            }

            if (JsonUtil.hasProperty(jsonObject, "subject")) {
                teamInboxEmailConversationDetail.setSubject(jsonObject.get("subject").getAsString());
            }

            if (JsonUtil.hasProperty(jsonObject, "latestEmailId")) {
                teamInboxEmailConversationDetail.setLatestEmailId(jsonObject.get("latestEmailId").getAsString());
            }

            if (JsonUtil.hasProperty(jsonObject, "tags")) {
                // tags must be an array of strings; the TypeToken passes the List<String> element
                // type to Gson.
                JsonArray tags = jsonObject.get("tags").getAsJsonArray();
                Type type = new TypeToken<List<String>>() {
                }.getType();
                teamInboxEmailConversationDetail.setTags(ApiGson.getInstance().getGson().fromJson(tags, type));

            }

            // The detail is attached even when none of its keys were present, so a successful
            // response that parses without error carries a detail object, possibly empty.
            teamInboxEmailConversationDetailRes.setTeamInboxEmailConversationDetail(teamInboxEmailConversationDetail);
        }
        return teamInboxEmailConversationDetailRes;
    }
}
