/*
 * Captures List of String, the same type that UserIdListTypeToken names.
 */
package app.json.deserializers;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListTypeToken extends TypeToken<List<? extends String>> {
}
