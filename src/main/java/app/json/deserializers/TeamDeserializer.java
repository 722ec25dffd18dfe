/*
 * Reads id and name strings from a JSON object into a ReferenceTeam, turning a null lookup for
 * either into an empty string.
 */
package app.json.deserializers;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import helpers.JsonHelper;
import app.message.ReferenceTeam;

import java.lang.reflect.Type;

public final class TeamDeserializer implements JsonDeserializer<ReferenceTeam> {
    @Override // com.google.gson.JsonDeserializer
    public ReferenceTeam deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        ReferenceTeam data = new ReferenceTeam(0);
        // getAsJsonObject throws IllegalStateException when the element is not a JSON object.
        JsonObject asJsonObject = json.getAsJsonObject();
        JsonObject json2 = asJsonObject;
        String id = JsonHelper.getString(json2, "id");
        data.setId(id == null ? "" : id);
        String name = JsonHelper.getString(json2, "name");
        data.setName(name != null ? name : "");
        return data;
    }
}
