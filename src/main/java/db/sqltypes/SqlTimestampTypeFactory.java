/*
 * For exactly java.sql.Timestamp, asks Gson for its java.util.Date adapter and wraps it in a
 * SqlTimestampTypeAdapter; every other type gets null.
 */
package db.sqltypes;

import B7.Gson;
import B7.TypeAdapter;
import B7.TypeAdapterFactory;
import I7.TypeToken;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Type adapter factory for {@code java.sql.Timestamp} objects.
 */
public final class SqlTimestampTypeFactory implements TypeAdapterFactory {
  @Override
  public final TypeAdapter create(Gson gson, TypeToken type) {
    if (type.a == Timestamp.class) {
    	// The Date adapter is looked up on each create call, so timestamps use whatever format the
    	// Gson instance applies to Date.
    	TypeAdapter dateTypeAdapter = gson.getAdapter(new TypeToken<>(Date.class));
      return new SqlTimestampTypeAdapter(dateTypeAdapter);
    } else {
      return null;
    }
  }
}
