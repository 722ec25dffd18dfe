/*
 * Reads two boolean settings, play_sounds_for_messenger and gif_support_enabled, from a JSON
 * object into a Misc. Each JsonHelper.getBoolean result goes straight to its setter with no
 * default added here.
 */
package app.json.deserializers;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import helpers.JsonHelper;
import app.model.Misc;

import java.lang.reflect.Type;

public final class MessengerSettingsDeserializer implements JsonDeserializer<Misc> {
    @Override // com.google.gson.JsonDeserializer
    public Misc deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        Misc data = new Misc(0);
        // The element must be a JSON object, otherwise getAsJsonObject throws
        // IllegalStateException.
        JsonObject asJsonObject = json.getAsJsonObject();
        JsonObject json2 = asJsonObject;
        data.setPlaySoundsForMessenger(JsonHelper.getBoolean(json2, "play_sounds_for_messenger"));
        data.setGifSupportEnabled(JsonHelper.getBoolean(json2, "gif_support_enabled"));
        return data;
    }
}
