/*
 * Prints one fixed character and parses it back, matching regardless of case.
 */
package text.datetime;

import java.io.IOException;
import java.util.Locale;

import time.CalendarSystem;
import time.TimeZoneInfo;

public final class CharPrinterParser implements DatePrinter, DateParser {
    public final char literal;

    public CharPrinterParser(char c) {
        this.literal = c;
    }

    @Override
    public final int estimateParsedLength() {
        return 1;
    }

    @Override
    public final int parseInto(ParseContext ctx, String text, int position) {
        if (position >= text.length()) {
            // Failure is the bitwise complement of the position; for example, position 4 gives -5.
            return ~position;
        }
        char c = text.charAt(position);
        char c2 = this.literal;
        if (c != c2) {
            // Comparing the upper-case and then the lower-case forms means that a literal 'T' also
            // accepts 't'.
            char ch = Character.toUpperCase(c);
            char ch2 = Character.toUpperCase(c2);
            if (ch != ch2 && Character.toLowerCase(ch) != Character.toLowerCase(ch2)) {
                return ~position;
            }
        }
        // Success advances past the single consumed character.
        return position + 1;
    }

    @Override
    public final int estimatePrintedLength() {
        return 1;
    }

    @Override
    public final void printTo(StringBuilder buf, long instant, CalendarSystem chrono, int displayOffset, TimeZoneInfo displayZone, Locale locale) throws IOException {
        // The instant, zone and locale are ignored; only the literal is written.
        buf.append(this.literal);
    }
}
