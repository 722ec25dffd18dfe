/*
 * Captures List of MessageSummary as a generic type that Gson can read.
 */
package app.json.deserializers;

import com.google.gson.reflect.TypeToken;
import app.model.MessageSummary;

import java.util.List;

public final class ContactListTypeToken extends TypeToken<List<? extends MessageSummary>> {
}
