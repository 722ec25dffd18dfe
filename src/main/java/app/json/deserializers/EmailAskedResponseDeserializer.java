/*
 * Reads a top-level Status string and a nested Data.isEmailAsked flag into an EmailAskedResponse.
 * A null status becomes an empty string.
 */
package app.json.deserializers;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import helpers.JsonHelper;
import response.EmailAskedResponse;

import java.lang.reflect.Type;

public final class EmailAskedResponseDeserializer implements JsonDeserializer<EmailAskedResponse> {
    @Override // com.google.gson.JsonDeserializer
    public EmailAskedResponse deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        EmailAskedResponse data = new EmailAskedResponse(0);
        JsonObject asJsonObject = json.getAsJsonObject();
        JsonObject json2 = asJsonObject;
        String status = JsonHelper.getString(json2, "Status");
        data.setStatus(status == null ? "" : status);
        JsonObject dataObject = JsonHelper.getObject(json2, "Data");
        // Without a Data object, emailAsked is never set and keeps whatever value the constructor
        // gave it.
        if (dataObject != null) {
            data.setEmailAsked(JsonHelper.getBoolean(dataObject, "isEmailAsked"));
        }
        return data;
    }
}
