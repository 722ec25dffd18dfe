/*
 * Captures List of MessageItem, which DataListResponseDeserializer uses to parse its Data array.
 */
package app.json.deserializers;

import com.google.gson.reflect.TypeToken;
import app.message.MessageItem;

import java.util.List;

public final class GroupListTypeToken extends TypeToken<List<? extends MessageItem>> {
}
