/*
 * Converts between JSON text and java.sql.Time with one SimpleDateFormat per adapter. Every parse
 * and format holds the instance lock. Parse failures are rethrown as s_2, carrying the offending
 * text and reader.H(). A null Time on write goes to writer.D().
 */
package db.sqltypes;

import B7.TypeAdapter;
import B7.s_2;
import J7.JsonReader;
import J7.JsonWriter;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reads and writes {@code java.sql.Time} values using the pattern "hh:mm:ss a".
 */
public final class SqlTimeTypeAdapter extends TypeAdapter {
  public static final SqlTimeTypeFactory FACTORY = new SqlTimeTypeFactory();

  /**
   * Built with the default locale and time zone, so the am/pm text and the stored instant depend
   * on the device settings.
   */
  public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

  /**
   * The int argument is ignored; this public constructor only delegates to the private one for the
   * factory.
   */
  public SqlTimeTypeAdapter(int i) {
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
    // SimpleDateFormat keeps parse and format state in fields, so concurrent calls on one adapter
    // would corrupt each other without this lock.
    synchronized (this) {
      // Remember the formatter's time zone so it is restored after parsing.
      TimeZone defaultZone = format.getTimeZone();
      try {
        // Only time fields are parsed, so the date part falls on 1 January 1970 in the formatter's
        // zone. For example, "03:15:00 PM" becomes 15:15:00 on that day.
        Date date = format.parse(s);
        return new Time(date.getTime());
      } catch (ParseException e) {
        // The ParseException is kept as the cause. A string such as "noon", which does not match
        // the pattern, ends here.
        throw new s_2("Failed parsing '" + s + "' as SQL Time; at path " + reader.H(), e);
      } finally {
        format.setTimeZone(defaultZone);
      }
    }

  }

  @Override
  public final void write(JsonWriter writer, Object object) {
    Time time = (Time) object;
    if (time == null) {
      writer.D();
      return;
    }
    String timeString;
    synchronized (this) {
      timeString = format.format(time);
    }

    writer.P(timeString);
  }

  private SqlTimeTypeAdapter() {
  }
}
