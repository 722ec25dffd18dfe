/*
 * Maps a JSON object with the keys channel_type, url and user_agent onto the setters of a
 * SourceMeta. Each value defaults to an empty string when its lookup returns null.
 */
package app.json.deserializers;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import helpers.JsonHelper;
import app.message.SourceMeta;

import java.lang.reflect.Type;

public final class ChannelDeserializer implements JsonDeserializer<SourceMeta> {
    @Override // com.google.gson.JsonDeserializer
    public SourceMeta deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        SourceMeta data = new SourceMeta(0);
        JsonObject asJsonObject = json.getAsJsonObject();
        JsonObject json2 = asJsonObject;
        // The keys here are snake_case while the setters are camelCase, so the string keys must
        // follow the payload's spelling, not the property names.
        String channelType = JsonHelper.getString(json2, "channel_type");
        data.setChannelType(channelType == null ? "" : channelType);
        String url = JsonHelper.getString(json2, "url");
        data.setUrl(url == null ? "" : url);
        String userAgent = JsonHelper.getString(json2, "user_agent");
        data.setUserAgent(userAgent != null ? userAgent : "");
        return data;
    }
}
