package app.json.deserializers;

import I7.TypeToken;

import java.util.List;

/**
 * Gson TypeToken subclass that keeps List<? extends String> readable at runtime.
 */
public final class UserIdListTypeToken extends TypeToken<List<? extends String>> {
}
