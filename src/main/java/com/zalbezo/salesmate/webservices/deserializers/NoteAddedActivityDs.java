/*
 * Builds a NoteAddedActivity from one note activity object. Plain keys are copied as strings,
 * isPinned is accepted as a number or a boolean, and type is mapped through
 * NoteAddedActivity.NoteType.findEnumFromValue. The nested NotesHistory, NoteDeal and attachments
 * values are handed to the shared ApiGson Gson as a NoteHistoryUser list, a NoteDeal and a
 * FileAttachment list. Every key is optional.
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
import com.zalbezo.salesmate.webservices.models.NoteAddedActivity;
import com.zalbezo.salesmate.webservices.models.NoteDeal;
import com.zalbezo.salesmate.webservices.models.NoteHistoryUser;

import java.lang.reflect.Type;
import java.util.List;

public class NoteAddedActivityDs implements JsonDeserializer<NoteAddedActivity> {

    @Override
    public NoteAddedActivity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        NoteAddedActivity noteAddedActivity = new NoteAddedActivity();
        JsonObject jsonObject = json.getAsJsonObject();

        if (JsonUtil.hasProperty(jsonObject, "id")) {
            noteAddedActivity.setId(jsonObject.get("id").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "moduleId")) {
            noteAddedActivity.setModuleId(jsonObject.get("moduleId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "objectId")) {
            noteAddedActivity.setObjectId(jsonObject.get("objectId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "note")) {
            noteAddedActivity.setNote(jsonObject.get("note").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "createdAt")) {
            noteAddedActivity.setCreatedAt(jsonObject.get("createdAt").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "isPinned")) {
            // The integer read comes first, and any non-zero number pins the note: 0 gives false,
            // while 1 or 2 give true. If getAsInt throws, as it does for a JSON true or false, the
            // boolean read decides instead.
            try {
                int intPinned = jsonObject.get("isPinned").getAsInt();
                if (intPinned == 0) {
                    noteAddedActivity.setPinned(false);
                }else {
                    noteAddedActivity.setPinned(true);
                }
            } catch (Exception e) {
                // In this fallback a string such as "yes" gives false, because getAsBoolean
                // accepts only true, in any letter case.
                boolean booleanPinned = jsonObject.get("isPinned").getAsBoolean();
                noteAddedActivity.setPinned(booleanPinned);
            }

        }

        if (JsonUtil.hasProperty(jsonObject, "NotesHistory")) {
            // Keys are case-sensitive, so NotesHistory and NoteDeal must arrive capitalised
            // exactly as written here.
            JsonArray jsonArray = jsonObject.get("NotesHistory").getAsJsonArray();
            // The TypeToken keeps the NoteHistoryUser element type, so Gson builds those objects
            // instead of maps.
            Type listType = new TypeToken<List<NoteHistoryUser>>() {
            }.getType();
            List<NoteHistoryUser> noteHistoryList = ApiGson.getInstance().getGson().fromJson(jsonArray, listType);
            noteAddedActivity.setNoteHistoryList(noteHistoryList);
        }

        if (JsonUtil.hasProperty(jsonObject, "NoteDeal")) {
            // NoteDeal must be an object; any other value, JSON null included, makes
            // getAsJsonObject throw IllegalStateException.
            JsonObject jsonObj = jsonObject.get("NoteDeal").getAsJsonObject();
            NoteDeal noteDeal = ApiGson.getInstance().getGson().fromJson(jsonObj, NoteDeal.class);
            noteAddedActivity.setNoteDeal(noteDeal);

        }

        if (JsonUtil.hasProperty(jsonObject, "contactId")) {
            noteAddedActivity.setContactId(jsonObject.get("contactId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "userId")) {
            noteAddedActivity.setUserId(jsonObject.get("userId").getAsString());
        }

        if (JsonUtil.hasProperty(jsonObject, "type")) {
            // The type string is passed on as read; what an unmatched value maps to is up to
            // findEnumFromValue.
            noteAddedActivity.setNoteType(NoteAddedActivity.NoteType.findEnumFromValue(jsonObject.get("type").getAsString()));
        }

        if (JsonUtil.hasProperty(jsonObject, "attachments")) {
            JsonArray jsonAttachments = jsonObject.get("attachments").getAsJsonArray();
            Type listType = new TypeToken<List<FileAttachment>>() {
            }.getType();
            // Attachments go through the same FileAttachment list parse that NoteDs uses.
            List<FileAttachment> fileAttachmentList = ApiGson.getInstance().getGson().fromJson(jsonAttachments, listType);
            noteAddedActivity.setFileAttachmentList(fileAttachmentList);
        }

        return noteAddedActivity;
    }
}
