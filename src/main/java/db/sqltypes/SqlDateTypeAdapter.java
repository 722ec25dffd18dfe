package db.sqltypes;

import B7.TypeAdapter;
import B7.s_2;
import J7.JsonReader;
import J7.JsonWriter;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Reads and writes {@code java.sql.Date} values using the pattern "MMM d, yyyy".
 */
public final class SqlDateTypeAdapter extends TypeAdapter {
  public static final SqlDateTypeFactory FACTORY = new SqlDateTypeFactory();

  /**
   * SimpleDateFormat is not thread-safe, so reads and writes share this one instance only inside
   * synchronized (this). Month names follow the default locale.
   */
  public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

  public SqlDateTypeAdapter(int i) {
    this();
  }

  @Override
  public final Object read(JsonReader reader) {
    // Token 9 is a JSON null.
    if (reader.V() == 9) {
      reader.R();
      return null;
    }

    String s = reader.T();
    synchronized (this) {
      // Remember the formatter's time zone so it is restored after parsing.
      TimeZone defaultZone = format.getTimeZone();
      try {
        long ms = format.parse(s).getTime();
        return new Date(ms);
      } catch (ParseException e) {
        // The message keeps the unparsed text and the reader's path.
        throw new s_2("Failed parsing '" + s + "' as SQL Date; at path " + reader.H(), e);
      } finally {
        format.setTimeZone(defaultZone);
      }
    }
  }

  @Override
  public final void write(JsonWriter writer, Object object) {
    Date date = (Date) object;
    // Null is written as JSON null, the same form read turns back into null.
    if (date == null) {
      writer.D();
    } else {
      String value;
      synchronized (this) {
        value = format.format(date);
      }
      writer.P(value);
    }
  }

  private SqlDateTypeAdapter() {
  }
}
