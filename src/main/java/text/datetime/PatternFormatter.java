/*
 * Prints an instant through a prebuilt printer, optionally forcing a chronology and zone. print()
 * resolves the instant and calendar, applies the overrides through withChronology and shifts the
 * millis by the zone offset. It then hands the local value, a UTC calendar and the offset to the
 * printer.
 */
package text.datetime;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import calendar.IsoCalendar;

import instants.TimeInstant;

import time.CalendarSystem;
import time.ChronologyOverride;
import time.FixedZone;
import time.TimeUtils;
import time.TimeZoneInfo;

public final class PatternFormatter {
    /**
     * Both overrides are optional; when non-null, withChronology applies the chronology first and
     * then the zone.
     */
    public final ChronologyOverride chronology;
    public final DatePrinter printer;
    public final DateParser parser;
    public final FixedZone zone;

    public final String print(TimeInstant instantLocal) {
        DatePrinter printer2 = this.printer;
        if (printer2 == null) {
            throw new UnsupportedOperationException("Printing not supported");
        }
        int estimatedLength = printer2.estimatePrintedLength();
        StringBuilder buf = new StringBuilder(estimatedLength);
        try {
            AtomicReference sharedReference = TimeUtils.sharedReference;
            // A null instant means now, printed in the default ISO calendar.
            long instantMillis = instantLocal == null ? System.currentTimeMillis() : instantLocal.getMillis();
            CalendarSystem chrono;
            if (instantLocal == null) {
                chrono = IsoCalendar.getDefault();
            } else {
                chrono = instantLocal.getChronology();
                if (chrono == null) {
                    chrono = IsoCalendar.getDefault();
                }
            }
            if (printer2 == null) {
                throw new UnsupportedOperationException("Printing not supported");
            }
            CalendarSystem chrono2 = withChronology(chrono);
            TimeZoneInfo zone = chrono2.getZone();
            int offset = zone.getOffset(instantMillis);
            long instantLocal2 = instantMillis + ((long) offset);
            // Detects overflow: adding an offset with the same sign as the millis flipped the
            // result's sign. For example, millis near Long.MAX_VALUE plus a positive offset wraps
            // negative, and printing then falls back to UTC with offset 0 and unshifted millis.
            if ((instantMillis ^ instantLocal2) < 0 && (((long) offset) ^ instantMillis) >= 0) {
                zone = TimeZoneInfo.UTC;
                offset = 0;
            } else {
                instantMillis = instantLocal2;
            }
            // Any IOException from the printer is swallowed, so print returns whatever was
            // appended before it.
            printer2.printTo(buf, instantMillis, chrono2.withUtc(), offset, zone, null);
        } catch (IOException e) {
        }
        return buf.toString();
    }

    public final PatternFormatter withZoneUTC() {
        // Returns the same instance when UTC is already set; otherwise it returns a copy that has
        // UTC in place of the zone.
        if (this.zone == TimeZoneInfo.UTC) {
            return this;
        }
        return new PatternFormatter(this.printer, this.parser, this.chronology, TimeZoneInfo.UTC);
    }

    /**
     * A null argument falls back to the default ISO calendar, a configured chronology replaces the
     * argument entirely, and a configured zone is applied last.
     */
    public final CalendarSystem withChronology(CalendarSystem chrono) {
        AtomicReference sharedReference = TimeUtils.sharedReference;
        if (chrono == null) {
            chrono = IsoCalendar.getDefault();
        }
        ChronologyOverride override = this.chronology;
        if (override != null) {
            chrono = override;
        }
        FixedZone override2 = this.zone;
        return override2 != null ? chrono.withZone(override2) : chrono;
    }

    public PatternFormatter(DatePrinter printer2, DateParser parser2) {
        this(printer2, parser2, null, null);
    }

    public PatternFormatter(DatePrinter printer2, DateParser parser2, ChronologyOverride chrono, FixedZone override) {
        this.printer = printer2;
        this.parser = parser2;
        this.chronology = chrono;
        this.zone = override;
    }
}
