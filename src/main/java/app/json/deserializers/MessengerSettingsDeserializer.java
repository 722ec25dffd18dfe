package app.json.deserializers;

import B7.JsonDeserializer;
import B7.JsonElement;
import B7.JsonObject;
import helpers.JsonHelper;
import app.model.Misc;

import java.lang.reflect.Type;

/**
 * Reads the two messenger flags from the top level. getAsJsonObject throws if json is not an
 * object.
 */
public final class MessengerSettingsDeserializer implements JsonDeserializer<Misc> {
    @Override // com.google.gson.JsonDeserializer
    public Misc deserialize(JsonElement json, Type typeOfT, F8.n_2 context) {
        Misc data = new Misc(0);
        JsonObject asJsonObject = json.getAsJsonObject();
        JsonObject json2 = asJsonObject;
        data.setPlaySoundsForMessenger(JsonHelper.getBoolean(json2, "play_sounds_for_messenger"));
        data.setGifSupportEnabled(JsonHelper.getBoolean(json2, "gif_support_enabled"));
        return data;
    }
}
