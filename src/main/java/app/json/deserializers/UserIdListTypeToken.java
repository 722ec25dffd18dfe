/*
 * Captures List of String; ParticipantsDeserializer uses it to parse the userIds array.
 */
package app.json.deserializers;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class UserIdListTypeToken extends TypeToken<List<? extends String>> {
}
