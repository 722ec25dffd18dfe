/*
 * Builds a Note from one note object. It copies id, note text, createdAt and type as strings,
 * isPinned as a boolean, attachments as a FileAttachment list and createdBy as a NoteUser; the
 * last two are parsed by the shared ApiGson Gson. Each key is optional.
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
import com.zalbezo.salesmate.webservices.models.FileAttachment;
import com.zalbezo.salesmate.webservices.models.Note;
import com.zalbezo.salesmate.webservices.reqres.NoteUser;

import java.lang.reflect.Type;
import java.util.List;

public class NoteDs implements JsonDeserializer<Note> {
    @Override
    public Note deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        Note note = new Note();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            note.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "attachments")) {
            JsonArray jsonAttachments = jsonObject.get("attachments").getAsJsonArray();
            Type listType = new TypeToken<List<FileAttachment>>() {
            }.getType();
            // The TypeToken keeps FileAttachment as the element type; an empty array gives an
            // empty list.
            List<FileAttachment> attachments = ApiGson.getInstance().getGson().fromJson(jsonAttachments, listType);

            note.setFileAttachmentList(attachments);
        }

        if (JsonUtil.hasProperty(jsonObject, "note")) {
            note.setNote(jsonObject.get("note").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "createdAt")) {
            note.setCreatedAt(jsonObject.get("createdAt").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "isPinned")) {
            // Unlike NoteAddedActivityDs, this reads isPinned only as a boolean. getAsBoolean
            // parses a number through its string form, so 1 yields false, and only true or "true"
            // pin the note.
            boolean isPinned = jsonObject.get("isPinned").getAsBoolean();
            note.setPinned(isPinned);
        }

        if (JsonUtil.hasProperty(jsonObject, "type")) {
            String notetype = jsonObject.get("type").getAsString();
            note.setType(notetype);
        }

        if (JsonUtil.hasProperty(jsonObject, "createdBy")) {
            // createdBy must be an object; a JSON null or a string makes getAsJsonObject throw
            // IllegalStateException.
            JsonObject jsonObj = jsonObject.get("createdBy").getAsJsonObject();
            NoteUser noteUser = ApiGson.getInstance().getGson().fromJson(jsonObj, NoteUser.class);
            note.setCreatedBy(noteUser);
        }
        return note;
    }
}
