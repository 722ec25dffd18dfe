/*
 * On success converts the payload array into ParticipantContact objects built from each element's
 * id and name, keeping the array order, and attaches the list to the response; a failed result
 * attaches no list.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.reqres.ParticipantContactRes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ParticipantContactResDs implements JsonDeserializer<ParticipantContactRes> {

    @Override
    public ParticipantContactRes deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ParticipantContactRes participantContactRes = new ParticipantContactRes();
        participantContactRes.decodeResult(json);
        if (participantContactRes.getResult().isSuccess()) {
            // The payload must be an array of objects; getAsJsonArray and getAsJsonObject throw
            // IllegalStateException for other shapes.
            JsonArray bodyJsonObject = participantContactRes.getData(json).getAsJsonArray();
            // A successful empty array yields an empty list rather than no list.
            List<ParticipantContact> participantContacts = new ArrayList<>();

            for (int count = 0; count < bodyJsonObject.size(); count++) {
                JsonObject participantContactObject = bodyJsonObject.get(count).getAsJsonObject();
                // Unlike the other readers here, id and name are read without a presence check, so
                // every element must carry both keys.
                String contactId = participantContactObject.get("id").getAsString();
                String contactName = participantContactObject.get("name").getAsString();
                participantContacts.add(new ParticipantContact(contactId, contactName));
            }
            participantContactRes.setParticipantContacts(participantContacts);
        }
        return participantContactRes;
    }
}
