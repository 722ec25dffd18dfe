/*
 * Builds an UpdateNoteRes in two steps: the result envelope first, then, only on success, the note
 * text; a missing Data object or note key leaves the note unset instead of raising an error.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.reqres.UpdateNoteRes;

import java.lang.reflect.Type;

/**
 * Same layout as AddNoteResDs: on success the saved note text is read from Data.note.
 */
public class UpdateNoteResDs implements JsonDeserializer<UpdateNoteRes> {
    @Override
    public UpdateNoteRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UpdateNoteRes updateNoteRes = new UpdateNoteRes();
        updateNoteRes.decodeResult(json);
        // The success check reads getResult(), so decodeResult runs first; on failure the right
        // side is skipped and json is never cast to an object.
        if (updateNoteRes.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            // Data must be a JSON object when present, or getAsJsonObject throws
            // IllegalStateException.
            JsonObject noteObj = updateNoteRes.getData(json).getAsJsonObject();
            if (JsonUtil.hasProperty(noteObj, "note"))
                updateNoteRes.setNote(noteObj.get("note").getAsString());
        }
        return updateNoteRes;
    }
}
