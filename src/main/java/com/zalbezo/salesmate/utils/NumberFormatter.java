/*
 * Formats doubles with DecimalFormat, to at most two decimals (3.456 gives "3.46", 2.0 gives "2")
 * or as whole numbers.
 */
package com.zalbezo.salesmate.utils;

import java.text.DecimalFormat;

public class NumberFormatter {
    public static String formatTwoDecimals(double value) {
        return new DecimalFormat("#.##").format(value);
    }

    public static String formatWholeNumber(double value) {
        return new DecimalFormat("#").format(value);
    }
}
