/*
 * Captures the generic type List of User so Gson can build typed lists.
 */
package app.json.deserializers;

import com.google.gson.reflect.TypeToken;
import app.model.User;

import java.util.List;

public final class ChannelListTypeToken extends TypeToken<List<? extends User>> {
}
