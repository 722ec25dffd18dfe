/*
 * Turns a notes response into NotesRes by decoding the result first. Only a successful response
 * that also carries a "Data" key has its payload read as a list of Note.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.Note;
import com.zalbezo.salesmate.webservices.reqres.NotesRes;

import java.lang.reflect.Type;
import java.util.List;

public class NoteResDs implements JsonDeserializer<NotesRes> {

    @Override
    public NotesRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        NotesRes notesRes = new NotesRes();
        notesRes.decodeResult(json);
        // A failed result or a missing "Data" key leaves the note list unset instead of empty.
        if (notesRes.getResult().isSuccess() && JsonUtil.hasProperty(json.getAsJsonObject(), "Data")) {
            JsonArray array = notesRes.getData(json).getAsJsonArray();
            // The anonymous TypeToken subclass keeps the List<Note> element type that erasure
            // would drop, so the shared Gson from ApiGson builds Note objects rather than generic
            // maps; the cast below is unchecked.
            final Type type = new TypeToken<List<Note>>() {
            }.getType();
            notesRes.setNoteList((List<Note>) ApiGson.getInstance().getGson().fromJson(array, type));
        }
        return notesRes;
    }
}
