/*
 * Copies two booleans, can_upload_attachment and trusted_domains, from a JSON object into a
 * SecuritySettings using JsonHelper.getBoolean.
 */
package app.json.deserializers;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import helpers.JsonHelper;
import app.model.SecuritySettings;

import java.lang.reflect.Type;

public final class UploadPolicyDeserializer implements JsonDeserializer<SecuritySettings> {
    @Override // com.google.gson.JsonDeserializer
    public SecuritySettings deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        SecuritySettings data = new SecuritySettings(0);
        JsonObject asJsonObject = json.getAsJsonObject();
        JsonObject json2 = asJsonObject;
        data.setCanUploadAttachment(JsonHelper.getBoolean(json2, "can_upload_attachment"));
        // trusted_domains is read as a boolean flag, not as a list of domains, and is passed to
        // setTrustedDomains in that form.
        data.setTrustedDomains(JsonHelper.getBoolean(json2, "trusted_domains"));
        return data;
    }
}
