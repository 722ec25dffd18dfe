/*
 * Chains several date printers and parsers into one. Printing runs each printer in order into the
 * same buffer. Parsing feeds each parser the position returned by the one before and stops at a
 * failure. The constructor flattens nested composites, and each length estimate is the sum of its
 * parts.
 */
package text.datetime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import time.CalendarSystem;
import time.TimeZoneInfo;

public final class CompositePrinterParser implements DatePrinter, DateParser {
    /**
     * Null when any supplied printer was null or none were given; printTo then throws
     * UnsupportedOperationException.
     */
    public final DatePrinter[] printers;
    public final int printedLength;
    public final DateParser[] parsers;
    public final int parsedLength;

    @Override
    public final void printTo(StringBuilder buf, long instant, CalendarSystem chrono, int displayOffset, TimeZoneInfo displayZone, Locale locale) throws IOException {
        DatePrinter[] printerArr = this.printers;
        if (printerArr == null) {
            throw new UnsupportedOperationException();
        }
        // A null locale is replaced once here, so every child printer receives a non-null locale.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        for (DatePrinter printer : printerArr) {
            printer.printTo(buf, instant, chrono, displayOffset, displayZone, locale);
        }
    }

    @Override
    public final int estimatePrintedLength() {
        return this.printedLength;
    }

    @Override
    public final int parseInto(ParseContext ctx, String text, int position) {
        DateParser[] parserArr = this.parsers;
        if (parserArr == null) {
            throw new UnsupportedOperationException();
        }
        int pos = position;
        for (DateParser parser : parserArr) {
            // A negative value is a failure from the previous parser and is returned unchanged;
            // for example, if the second of three parsers returns -8, the third never runs. If the
            // last parser fails, the loop ends and its negative result is returned in the same
            // way.
            if (pos < 0) {
                return pos;
            }
            pos = parser.parseInto(ctx, text, pos);
        }
        return pos;
    }

    @Override
    public final int estimateParsedLength() {
        return this.parsedLength;
    }

    /**
     * The list holds printer/parser pairs, with printers at even indexes and parsers at odd ones,
     * so an odd size throws IndexOutOfBoundsException on the final list.get(i + 1).
     */
    public CompositePrinterParser(ArrayList list) {
        ArrayList printerList = new ArrayList();
        ArrayList parserList = new ArrayList();
        int size = list.size();
        for (int i = 0; i < size; i += 2) {
            Object element = list.get(i);
            if (element instanceof CompositePrinterParser) {
                // A nested composite contributes its own flattened array instead of itself; if
                // that array is null, it contributes nothing.
                DatePrinter[] inner = ((CompositePrinterParser) element).printers;
                if (inner != null) {
                    for (int j = 0; j < inner.length; j++) {
                        printerList.add(inner[j]);
                    }
                }
            } else {
                printerList.add(element);
            }
            Object element2 = list.get(i + 1);
            if (element2 instanceof CompositePrinterParser) {
                DateParser[] inner2 = ((CompositePrinterParser) element2).parsers;
                if (inner2 != null) {
                    for (int j2 = 0; j2 < inner2.length; j2++) {
                        parserList.add(inner2[j2]);
                    }
                }
            } else {
                parserList.add(element2);
            }
        }
        int i2 = 0;
        // A single null entry, or an empty list, disables printing altogether rather than skipping
        // that part.
        if (printerList.contains(null) || printerList.isEmpty()) {
            this.printers = null;
            this.printedLength = 0;
        } else {
            int len = printerList.size();
            DatePrinter[] printers2 = new DatePrinter[len];
            int totalLen = 0;
            for (int i3 = 0; i3 < len; i3++) {
                DatePrinter printer = (DatePrinter) printerList.get(i3);
                // The estimate is summed; for example, a one-character literal plus a part
                // estimating 4 gives 5.
                totalLen += printer.estimatePrintedLength();
                printers2[i3] = printer;
            }
            this.printedLength = totalLen;
            this.printers = printers2;
        }
        // Parsing follows the same rule; returning here leaves the parser fields at null and 0.
        if (parserList.contains(null) || parserList.isEmpty()) {
            this.parsers = null;
            this.parsedLength = 0;
            return;
        }
        int len2 = parserList.size();
        DateParser[] parsers2 = new DateParser[len2];
        int totalLen2 = 0;
        while (i2 < len2) {
            DateParser parser = (DateParser) parserList.get(i2);
            totalLen2 += parser.estimateParsedLength();
            parsers2[i2] = parser;
            i2++;
        }
        this.parsedLength = totalLen2;
        this.parsers = parsers2;
    }
}
