/*
 * Turns a letter pattern into a PatternFormatter and caches it by pattern string. forPattern walks
 * the pattern with parseToken, which returns either a run of one repeated letter or a literal
 * marked with a leading apostrophe. The token's first character picks the field, and its length
 * sets the widths passed to the ConnectivityConsumer builder. Year-like tokens peek at the
 * following token to size themselves, and the finished formatter goes into a ConcurrentHashMap
 * shared by all callers.
 */
package text.datetime;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReferenceArray;

import instants.InstantBase;

import time.CurrentDateTime;
import time.TimeField;

public abstract class PatternFormats {
    /**
     * Keyed by pattern string; forPattern adds entries only while the map holds fewer than 500,
     * and no code here removes any.
     */
    public static final ConcurrentHashMap patternCache = new ConcurrentHashMap();

    static {
        new AtomicReferenceArray(25);
    }

    public static PatternFormatter forPattern(String pattern) {
        // Checked before the lookup, because ConcurrentHashMap.get throws NullPointerException on
        // a null key.
        if (pattern == null || pattern.length() == 0) {
            throw new IllegalArgumentException("Invalid pattern specification");
        }
        // A hit returns the already-built formatter, so repeated calls with one pattern skip
        // tokenizing entirely.
        PatternFormatter formatter = (PatternFormatter) patternCache.get(pattern);
        if (formatter != null) {
            return formatter;
        }
        ConnectivityConsumer builder = new ConnectivityConsumer();
        int length = pattern.length();
        // A one-element array lets parseToken report where it stopped: the index of the token's
        // last character, not the start of the next one. For example, "yyyy-MM" read from 0 yields
        // "yyyy" and leaves 3.
        int[] indexRef = new int[1];
        int i = 0;
        while (i < length) {
            indexRef[0] = i;
            String token = parseToken(pattern, indexRef);
            // i now sits on the token's last character, and the i++ at the loop's end steps past
            // it, so each character is read once.
            i = indexRef[0];
            int tokenLen = token.length();
            if (tokenLen == 0) {
                break;
            }
            char c = token.charAt(0);
            // Literal tokens begin with the apostrophe that parseToken adds; every other token is
            // a run of one letter, and its length is the repeat count.
            if (c != '\'') {
                if (c != 'K') {
                    if (c != 'M') {
                        if (c != 'S') {
                            if (c != 'a') {
                                if (c != 'h') {
                                    if (c != 'k') {
                                        if (c != 'm') {
                                            if (c != 's') {
                                                if (c != 'G') {
                                                    if (c != 'H') {
                                                        // With one or two letters, Z adds an offset element
                                                        // that differs only in its final flag; three or more
                                                        // letters use the shared zone-id instance as both
                                                        // printer and parser.
                                                        if (c == 'Z') {
                                                            if (tokenLen == 1) {
                                                                builder.appendElement(new TimeZoneOffset(2, null, "Z", false));
                                                            } else if (tokenLen == 2) {
                                                                builder.appendElement(new TimeZoneOffset(2, null, "Z", true));
                                                            } else {
                                                                ZoneIdPrinterParser zoneIdPrinterParser = ZoneIdPrinterParser.INSTANCE;
                                                                builder.append(zoneIdPrinterParser, zoneIdPrinterParser);
                                                            }
                                                        } else if (c == 'd') {
                                                            // This and the other plain numeric letters (D, e, w,
                                                            // H, s, m, k, h, K and short M) pass the repeat
                                                            // count followed by a fixed second width: 3 for D, 1
                                                            // for e and 2 for the rest.
                                                            builder.appendDecimal(TimeField.dayOfMonth, tokenLen, 2);
                                                        } else if (c == 'e') {
                                                            builder.appendDecimal(TimeField.dayOfWeek, tokenLen, 1);
                                                        } else if (c != 'w') {
                                                            if (c != 'x' && c != 'y' && c != 'Y') {
                                                                // Only C, D, E and z are left for this switch; any
                                                                // other letter, such as 'q' or 'F', throws
                                                                // IllegalArgumentException naming the token.
                                                                switch (c) {
                                                                    case 'C':
                                                                        // Century passes the repeat count as both widths.
                                                                        builder.appendSignedDecimal(TimeField.centuryOfEra, tokenLen, tokenLen);
                                                                        break;
                                                                    case 'D':
                                                                        builder.appendDecimal(TimeField.dayOfYear, tokenLen, 3);
                                                                        break;
                                                                    case 'E':
                                                                        // With one to three letters, E adds a PaddedNumber
                                                                        // for the day of week; four or more add the day of
                                                                        // week as text.
                                                                        if (tokenLen < 4) {
                                                                            TimeField unspec = TimeField.dayOfWeek;
                                                                            builder.appendElement(new PaddedNumber(unspec, true));
                                                                            break;
                                                                        } else {
                                                                            builder.appendText(TimeField.dayOfWeek);
                                                                            break;
                                                                        }
                                                                    case 'z':
                                                                        // Four or more z letters register
                                                                        // ZoneNamePrinterParser(0) as a printer only, with a
                                                                        // null parser; shorter runs use
                                                                        // ZoneNamePrinterParser(1) for both.
                                                                        if (tokenLen >= 4) {
                                                                            builder.append(new ZoneNamePrinterParser(0), null);
                                                                        } else {
                                                                            ZoneNamePrinterParser zoneName = new ZoneNamePrinterParser(1);
                                                                            builder.append(zoneName, zoneName);
                                                                        }
                                                                        break;
                                                                    default:
                                                                        throw new IllegalArgumentException("Illegal pattern component: ".concat(token));
                                                                }
                                                            } else {
                                                                // Two-letter year tokens (yy, xx, YY) get a
                                                                // ZoneOffsetField built around the current year; any
                                                                // other length gets a decimal field whose second
                                                                // width depends on what follows.
                                                                if (tokenLen == 2) {
                                                                    // lenient unless another numeric field follows directly
                                                                    boolean signed;
                                                                    // indexRef steps to the next token's first
                                                                    // character, parseToken reads that token, and
                                                                    // indexRef is stepped back afterwards so the main
                                                                    // loop still ends this token correctly. For example,
                                                                    // in "yyMMdd" the next token "MM" has length 2, so
                                                                    // numericNext is true and signed becomes false. At
                                                                    // the end of the pattern, signed is true.
                                                                    if (i + 1 < length) {
                                                                        indexRef[0] = indexRef[0] + 1;
                                                                        String nextToken = parseToken(pattern, indexRef);
                                                                        int nextLen = nextToken.length();
                                                                        boolean numericNext;
                                                                        if (nextLen > 0) {
                                                                            switch (nextToken.charAt(0)) {
                                                                                case 'C':
                                                                                case 'D':
                                                                                case 'F':
                                                                                case 'H':
                                                                                case 'K':
                                                                                case 'S':
                                                                                case 'W':
                                                                                case 'Y':
                                                                                case 'c':
                                                                                case 'd':
                                                                                case 'e':
                                                                                case 'h':
                                                                                case 'k':
                                                                                case 'm':
                                                                                case 's':
                                                                                case 'w':
                                                                                case 'x':
                                                                                case 'y':
                                                                                    numericNext = true;
                                                                                    break;
                                                                                case 'M':
                                                                                    // M counts as numeric only for one or two letters;
                                                                                    // "MMM" and longer do not.
                                                                                    numericNext = nextLen <= 2;
                                                                                    break;
                                                                                default:
                                                                                    numericNext = false;
                                                                                    break;
                                                                            }
                                                                        } else {
                                                                            numericNext = false;
                                                                        }
                                                                        signed = !numericNext;
                                                                        indexRef[0] = indexRef[0] - 1;
                                                                    } else {
                                                                        signed = true;
                                                                    }
                                                                    if (c == 'x') {
                                                                        InstantBase instant = new CurrentDateTime();
                                                                        // For 'x' the base is the current week-year minus
                                                                        // 30, read through the chronology; 'y' and 'YY' use
                                                                        // the current year minus 30 with TimeField.year. The
                                                                        // base comes from the clock when the pattern is
                                                                        // first built, and a cached formatter keeps it.
                                                                        int offsetMax = (instant.chronology.weekyear().get(instant.millis) - 30);
                                                                        builder.appendElement(new ZoneOffsetField(TimeField.weekyear, offsetMax, signed));
                                                                    } else {
                                                                        CurrentDateTime instant2 = new CurrentDateTime();
                                                                        int offsetMax2 = (instant2.getYear() - 30);
                                                                        builder.appendElement(new ZoneOffsetField(TimeField.year, offsetMax2, signed));
                                                                    }
                                                                } else {
                                                                    // 9 is kept when no numeric field follows; when one
                                                                    // does, the value shrinks to the repeat count. For
                                                                    // example, "yyyyMMdd" gives 4 because "MM" follows,
                                                                    // while "yyyy-MM" keeps 9 because the next token is
                                                                    // the literal "-".
                                                                    int destMaxDigits = 9;
                                                                    if (i + 1 < length) {
                                                                        indexRef[0] = indexRef[0] + 1;
                                                                        String nextToken2 = parseToken(pattern, indexRef);
                                                                        int nextLen2 = nextToken2.length();
                                                                        if (nextLen2 > 0) {
                                                                            switch (nextToken2.charAt(0)) {
                                                                                case 'C':
                                                                                case 'D':
                                                                                case 'F':
                                                                                case 'H':
                                                                                case 'K':
                                                                                case 'S':
                                                                                case 'W':
                                                                                case 'Y':
                                                                                case 'c':
                                                                                case 'd':
                                                                                case 'e':
                                                                                case 'h':
                                                                                case 'k':
                                                                                case 'm':
                                                                                case 's':
                                                                                case 'w':
                                                                                case 'x':
                                                                                case 'y':
                                                                                    destMaxDigits = tokenLen;
                                                                                    break;
                                                                                case 'M':
                                                                                    // A following M of three or more letters leaves the
                                                                                    // value at 9, matching how numericNext treats it
                                                                                    // above.
                                                                                    destMaxDigits = nextLen2 <= 2 ? tokenLen : 9;
                                                                                    break;
                                                                            }
                                                                        }
                                                                        // This restores indexRef, just as in the two-letter
                                                                        // branch.
                                                                        indexRef[0] = indexRef[0] - 1;
                                                                    }
                                                                    // Y maps to yearOfEra through appendDecimal; x and y
                                                                    // map to weekyear and year through
                                                                    // appendSignedDecimal.
                                                                    if (c != 'Y') {
                                                                        if (c != 'x') {
                                                                            if (c == 'y') {
                                                                                builder.appendSignedDecimal(TimeField.year, tokenLen, destMaxDigits);
                                                                            }
                                                                        } else {
                                                                            builder.appendSignedDecimal(TimeField.weekyear, tokenLen, destMaxDigits);
                                                                        }
                                                                    } else {
                                                                        builder.appendDecimal(TimeField.yearOfEra, tokenLen, destMaxDigits);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            builder.appendDecimal(TimeField.weekOfWeekyear, tokenLen, 2);
                                                        }
                                                    } else {
                                                        builder.appendDecimal(TimeField.hourOfDay, tokenLen, 2);
                                                    }
                                                } else {
                                                    // G adds the era as text, and a (further up) adds
                                                    // the half-day as text.
                                                    builder.appendText(TimeField.era);
                                                }
                                            } else {
                                                builder.appendDecimal(TimeField.secondOfMinute, tokenLen, 2);
                                            }
                                        } else {
                                            builder.appendDecimal(TimeField.minuteOfHour, tokenLen, 2);
                                        }
                                    } else {
                                        builder.appendDecimal(TimeField.clockhourOfDay, tokenLen, 2);
                                    }
                                } else {
                                    builder.appendDecimal(TimeField.clockhourOfHalfday, tokenLen, 2);
                                }
                            } else {
                                builder.appendText(TimeField.halfdayOfDay);
                            }
                        } else {
                            // S passes the repeat count as both widths of the fraction of second.
                            builder.appendFraction(TimeField.fractionOfSecond, tokenLen, tokenLen);
                        }
                    } else if (tokenLen >= 3) {
                        if (tokenLen < 4) {
                            TimeField field2 = TimeField.monthOfYear;
                            builder.appendElement(new PaddedNumber(field2, true));
                        } else {
                            builder.appendText(TimeField.monthOfYear);
                        }
                    } else {
                        builder.appendDecimal(TimeField.monthOfYear, tokenLen, 2);
                    }
                } else {
                    builder.appendDecimal(TimeField.hourOfHalfday, tokenLen, 2);
                }
            } else {
                // This drops the marker apostrophe, then adds a char literal for a single
                // character or a text literal otherwise; for example, the token "'at " yields the
                // literal "at ".
                String literal = token.substring(1);
                if (literal.length() == 1) {
                    builder.appendCharLiteral(literal.charAt(0));
                } else {
                    builder.appendTextLiteral(new String(literal));
                }
            }
            i++;
        }
        PatternFormatter formatter2 = builder.toFormatter();
        // Formatters are cached only while the map holds fewer than 500 entries; after that, every
        // call builds a fresh one. putIfAbsent settles races: if another thread stored a formatter
        // first, that instance is returned so callers share it.
        if (patternCache.size() < 500) {
            PatternFormatter existing = (PatternFormatter) patternCache.putIfAbsent(pattern, formatter2);
            if (existing != null) {
                return existing;
            }
        }
        return formatter2;
    }

    /**
     * Reads one token starting at indexRef[0], which must be less than the pattern length or
     * charAt throws. A letter yields the longest run of that same letter; for example, "HHmm" read
     * from 0 gives "HH". Anything else yields an apostrophe-prefixed literal that ends before the
     * first unquoted letter. indexRef[0] is left on the last character consumed, or at the pattern
     * length if a literal runs to the end.
     */
    public static String parseToken(String pattern, int[] indexRef) {
        StringBuilder buf = new StringBuilder();
        int i = indexRef[0];
        int length = pattern.length();
        char c = pattern.charAt(i);
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
            buf.append(c);
            while (true) {
                int next = i + 1;
                if (next >= length || pattern.charAt(next) != c) {
                    break;
                }
                buf.append(c);
                i = next;
            }
        } else {
            // This marker lets forPattern tell literals apart from letter runs by the first
            // character alone.
            buf.append('\'');
            boolean inLiteral = false;
            while (true) {
                if (i >= length) {
                    break;
                }
                c = pattern.charAt(i);
                // Single apostrophes toggle quoting and are not copied; a doubled one adds one
                // apostrophe, so "'o''clock'" yields the literal "o'clock". An unclosed quote
                // makes the rest of the pattern literal.
                if (c == '\'') {
                    int next2 = i + 1;
                    if (next2 >= length || pattern.charAt(next2) != '\'') {
                        inLiteral = !inLiteral;
                    } else {
                        buf.append(c);
                        i = next2;
                    }
                } else if (inLiteral || ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z'))) {
                    buf.append(c);
                } else {
                    // Steps back so the caller's i++ lands on this letter, which starts the next
                    // token; for example, "'at' HH" gives "'at " and leaves index 4.
                    i--;
                    break;
                }
                i++;
            }
        }
        indexRef[0] = i;
        return buf.toString();
    }
}
