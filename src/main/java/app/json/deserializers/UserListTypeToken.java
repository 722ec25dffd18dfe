/*
 * Captures List of ReferenceUser as a generic type that Gson can read.
 */
package app.json.deserializers;

import com.google.gson.reflect.TypeToken;
import app.message.ReferenceUser;

import java.util.List;

public final class UserListTypeToken extends TypeToken<List<? extends ReferenceUser>> {
}
