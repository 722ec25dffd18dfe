/*
 * Static holder that checks once, at class load, whether java.sql.Date can be loaded and records
 * the answer in sqlAvailable. If it can, the holder fills the two SqlDateType fields and the three
 * SQL factories; otherwise all five stay null. Callers must check sqlAvailable, or null, before
 * using any of them.
 */
package db.sqltypes;

import java.sql.Date;
import java.sql.Timestamp;

public abstract class SqlTypeAdapters {
  public static final boolean sqlAvailable;

  public static SqlDateType dateTypeFactory;

  public static SqlDateType timestampTypeFactory;

  public static SqlDateTypeFactory sqlDateFactory;

  public static SqlTimeTypeFactory sqlTimeFactory;

  public static SqlTimestampTypeFactory sqlTimestampFactory;

  static {
    boolean sqlTypesSupported;

    try {
      // On a runtime without the java.sql classes, this throws ClassNotFoundException and takes
      // the branch that leaves every factory null.
      Class.forName("java.sql.Date");
      sqlTypesSupported = true;
    } catch (ClassNotFoundException e) {
      sqlTypesSupported = false;
    }

    sqlAvailable = sqlTypesSupported;

    if (sqlTypesSupported) {

      dateTypeFactory = new SqlDateType(0, Date.class);

      timestampTypeFactory = new SqlDateType(1, Timestamp.class);

      // The holder reuses the single FACTORY each adapter class keeps instead of creating new
      // ones.
      sqlDateFactory = SqlDateTypeAdapter.FACTORY;

      sqlTimeFactory = SqlTimeTypeAdapter.FACTORY;

      sqlTimestampFactory = SqlTimestampTypeAdapter.FACTORY;
    } else {
      dateTypeFactory = null;
      timestampTypeFactory = null;
      sqlDateFactory = null;
      sqlTimeFactory = null;
      sqlTimestampFactory = null;
    }
  }
}
