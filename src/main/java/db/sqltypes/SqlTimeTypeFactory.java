/*
 * Returns a new SqlTimeTypeAdapter when type.a is exactly java.sql.Time and null otherwise.
 * Subclasses of java.sql.Time get null because of the == test.
 */
package db.sqltypes;

import B7.Gson;
import B7.TypeAdapter;
import B7.TypeAdapterFactory;
import I7.TypeToken;

import java.sql.Time;

/**
 * Type adapter factory for {@code java.sql.Time} objects.
 */
public final class SqlTimeTypeFactory implements TypeAdapterFactory {
  @Override
  public final TypeAdapter create(Gson gson, TypeToken type) {
    return type.a == Time.class ? new SqlTimeTypeAdapter(0) : null;
  }
}
