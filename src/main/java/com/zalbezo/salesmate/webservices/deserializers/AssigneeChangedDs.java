/*
 * Builds an AssigneeChanged event from one JSON object, copying each listed key only when
 * hasProperty reports it. Scalar keys are read as strings. "referenced_users" becomes a list of
 * ReferencedUser and "userIdsConversationReadBy" becomes an int array, both parsed by the Gson
 * from ApiGson rather than by the supplied context. Keys that are absent leave the event's fields
 * at their defaults.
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
import com.zalbezo.salesmate.webservices.models.messenger.ReferencedUser;
import com.zalbezo.salesmate.webservices.models.messenger.socket.AssigneeChanged;

import java.lang.reflect.Type;
import java.util.List;

public class AssigneeChangedDs implements JsonDeserializer<AssigneeChanged> {
    @Override
    public AssigneeChanged deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        AssigneeChanged assigneeChanged = new AssigneeChanged();
        if (JsonUtil.hasProperty(jsonObject, "conversationId")) {
            assigneeChanged.setConversationId(jsonObject.get("conversationId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "userId")) {
            assigneeChanged.setUserId(jsonObject.get("userId").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "ownerUser")) {
            // ownerUser and ownerTeam go through getAsString, so a numeric value such as 12 is
            // stored as the text "12".
            assigneeChanged.setOwnerUser(jsonObject.get("ownerUser").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "ownerTeam")) {
            assigneeChanged.setOwnerTeam(jsonObject.get("ownerTeam").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "referenced_users")) {
            JsonArray jArray = jsonObject.get("referenced_users").getAsJsonArray();
            // The TypeToken subclass carries the List<ReferencedUser> type past erasure, so each
            // array element becomes a ReferencedUser.
            Type listType = new TypeToken<List<ReferencedUser>>() {
            }.getType();
            List<ReferencedUser> referencedUsers = ApiGson.getInstance().getGson().fromJson(jArray, listType);
            assigneeChanged.setReferencedUsers(referencedUsers);
        }
        if (JsonUtil.hasProperty(jsonObject, "messageSummary")) {
            assigneeChanged.setMessageSummary(jsonObject.get("messageSummary").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "systemMessageCreatedDate")) {
            assigneeChanged.setSystemMessageCreatedDate(jsonObject.get("systemMessageCreatedDate").getAsString());
        }
        if (JsonUtil.hasProperty(jsonObject, "userIdsConversationReadBy")) {
            JsonArray jArray = jsonObject.get("userIdsConversationReadBy").getAsJsonArray();
            // Each element must be a JSON number or a numeric string. Gson turns ["3","5"] into
            // {3, 5} and fails on text that is not an integer.
            int[] userIdsConversationReadBy = ApiGson.getInstance().getGson().fromJson(jArray, int[].class);
            assigneeChanged.setUserIdsConversationReadBy(userIdsConversationReadBy);
        }
        return assigneeChanged;
    }
}
