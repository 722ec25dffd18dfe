/*
 * Handles java.sql.Timestamp by delegating to an injected java.util.Date adapter. read converts
 * the Date's millisecond value into a Timestamp and keeps null as null. write hands the Timestamp
 * over as it is, since a Timestamp is a Date.
 */
package db.sqltypes;

import B7.TypeAdapter;
import J7.JsonReader;
import J7.JsonWriter;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Reads and writes {@code java.sql.Timestamp} values through the adapter for
 * {@code java.util.Date}.
 */
public final class SqlTimestampTypeAdapter extends TypeAdapter {
  public static final SqlTimestampTypeFactory FACTORY = new SqlTimestampTypeFactory();

  public final TypeAdapter dateAdapter;

  public SqlTimestampTypeAdapter(TypeAdapter dateAdapter) {
    this.dateAdapter = dateAdapter;
  }

  @Override
  public final Object read(JsonReader reader) {
    Date date = (Date) dateAdapter.read(reader);
    // Only getTime is carried over, so the Timestamp holds exactly the milliseconds the Date
    // adapter produced.
    return date != null ? new Timestamp(date.getTime()) : null;
  }

  @Override
  public final void write(JsonWriter writer, Object object) {
    Timestamp timestamp = (Timestamp) object;
    // A null Timestamp is passed on unchanged, leaving null handling to the Date adapter.
    dateAdapter.write(writer, timestamp);
  }
}
