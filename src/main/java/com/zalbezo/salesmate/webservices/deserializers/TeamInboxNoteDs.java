/*
 * Builds a TeamInboxNote from a JSON object by copying its id, its module and object references,
 * the note text, the creation time and the user id as strings. Keys that are absent leave their
 * fields unset. Attachments are parsed as a list of FileAttachment models through ApiGson's shared
 * Gson, so each element goes through whatever adapter that Gson has registered for FileAttachment.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.TeamInboxNote;

import java.lang.reflect.Type;
import java.util.List;

public class TeamInboxNoteDs implements JsonDeserializer<TeamInboxNote> {

    @Override
    public TeamInboxNote deserialize(final JsonElement json, final Type typeOfT,
                                     final JsonDeserializationContext context) throws JsonParseException {

        final TeamInboxNote teamInboxNote = new TeamInboxNote();
        final JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            teamInboxNote.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "moduleId")) {
            teamInboxNote.setModuleId(jsonObject.get("moduleId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "objectId")) {
            teamInboxNote.setObjectId(jsonObject.get("objectId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "note")) {
            teamInboxNote.setNote(jsonObject.get("note").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "createdAt")) {
            teamInboxNote.setCreatedAt(jsonObject.get("createdAt").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "userId")) {
            teamInboxNote.setUserId(jsonObject.get("userId").getAsString());
        }

        // Unlike the email recipient lists, attachments must already be a JSON array. A string or
        // object here makes getAsJsonArray throw IllegalStateException.
        if (JsonUtil.hasProperty(jsonObject, "attachments")) {
            final JsonArray jsonArray1 = (jsonObject.get("attachments")).getAsJsonArray();
            final Type fileAttachmentList = new TypeToken<List<FileAttachment>>() {
            }.getType();
            // An empty array yields an empty list instead of leaving the field unset.
            final List<FileAttachment> fileAttachments =
                    ApiGson.getInstance().getGson().fromJson(jsonArray1, fileAttachmentList);
            teamInboxNote.setFileAttachmentList(fileAttachments);
        }
        return teamInboxNote;
    }
}
