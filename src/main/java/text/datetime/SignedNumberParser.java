/*
 * Tightens a number parse so that the end position must be exactly maxParsedDigits past the start,
 * allowing one more for a leading sign when signed.
 */
package text.datetime;

import time.TimeField;

public final class SignedNumberParser extends NumberParser {
    @Override
    public final int parseInto(ParseContext ctx, String text, int position) {
        int length = super.parseInto(ctx, text, position);
        if (length < 0) {
            return length;
        }
        int expectedEnd = this.maxParsedDigits + position;
        if (length != expectedEnd) {
            if (this.signed) {
                char sign = text.charAt(position);
                if (sign == '-' || sign == '+') {
                    expectedEnd++;
                }
            }
            if (length > expectedEnd) {
                // For example, with start 0, maxParsedDigits 2 and no sign, an end of 3 returns ~3
                // (that is, -4), while an end of 1 returns ~1.
                return ~(expectedEnd + 1);
            }
            if (length < expectedEnd) {
                return ~length;
            }
            return length;
        }
        return length;
    }

    public SignedNumberParser(TimeField type, int maxDigits, boolean signed, int fixedDigits) {
        super(type, maxDigits, signed, fixedDigits);
    }
}
