/*
 * Turns an error JSON value into an Error model. Reads Code as an int and Name and Message as
 * strings. A value that is not a JSON object gives back an empty Error and raises no exception.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.models.Error;

import timber.log.Timber;

import java.lang.reflect.Type;

/**
 * This class is used to Parse Type of Error model  while using Gson.
 */
public class ErrorDs implements JsonDeserializer<Error> {

    @Override
    public Error deserialize(JsonElement json, Type typeOfT,
                                         JsonDeserializationContext context) throws JsonParseException {
        Error error = new Error();
        // Arrays, primitives and JSON null skip every read, so callers always get a non-null
        // Error.
        if (json.isJsonObject()) {
            Timber.d("Error Object is JSon Object");
            JsonObject jsonObject = json.getAsJsonObject();
            if (JsonUtil.hasProperty(jsonObject, "Code")) {
                // getAsInt throws NumberFormatException if Code holds text that is not a number.
                error.setCode(jsonObject.get("Code").getAsInt());
            }

            if (JsonUtil.hasProperty(jsonObject, "Name")) {
                error.setName(jsonObject.get("Name").getAsString());
            }

            if (JsonUtil.hasProperty(jsonObject, "Message")) {
                error.setMessage(jsonObject.get("Message").getAsString());
            }

            // This lowercase key is read after "Message", so it wins when both are present:
            // {"Message":"A","message":"b"} yields message "b".
            if (JsonUtil.hasProperty(jsonObject, "message")) {
                error.setMessage(jsonObject.get("message").getAsString());
            }
        }
        return error;
    }
}
