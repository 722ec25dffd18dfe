/*
 * Captures List of EmojiMapping as a generic type that Gson can read.
 */
package app.json.deserializers;

import com.google.gson.reflect.TypeToken;
import app.model.EmojiMapping;

import java.util.List;

public final class SettingListTypeToken extends TypeToken<List<? extends EmojiMapping>> {
}
