/*
 * Returns a new SqlDateTypeAdapter when type.a is exactly java.sql.Date and null otherwise. The ==
 * test means a subclass of java.sql.Date also gets null.
 */
package db.sqltypes;

import B7.Gson;
import B7.TypeAdapter;
import B7.TypeAdapterFactory;
import I7.TypeToken;

import java.sql.Date;

/**
 * Type adapter factory for {@code java.sql.Date} objects.
 */
public final class SqlDateTypeFactory implements TypeAdapterFactory {

  @Override
  public final TypeAdapter create(Gson gson, TypeToken type) {
    return type.a == Date.class ? new SqlDateTypeAdapter(0) : null;
  }
}
