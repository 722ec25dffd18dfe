/*
 * Reads id and name strings from a JSON object into a ReferenceUser, with null lookups becoming
 * empty strings. This is the same mapping TeamDeserializer applies to ReferenceTeam.
 */
package app.json.deserializers;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import helpers.JsonHelper;
import app.message.ReferenceUser;

import java.lang.reflect.Type;

public final class UserDeserializer implements JsonDeserializer<ReferenceUser> {
    @Override // com.google.gson.JsonDeserializer
    public ReferenceUser deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        ReferenceUser data = new ReferenceUser(0);
        JsonObject asJsonObject = json.getAsJsonObject();
        JsonObject json2 = asJsonObject;
        // For example, {"id":"7"} gives id "7", and if the name lookup returns null, name becomes
        // "".
        String id = JsonHelper.getString(json2, "id");
        data.setId(id == null ? "" : id);
        String name = JsonHelper.getString(json2, "name");
        data.setName(name != null ? name : "");
        return data;
    }
}
