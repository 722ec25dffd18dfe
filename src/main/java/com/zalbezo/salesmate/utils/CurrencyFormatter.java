package com.zalbezo.salesmate.utils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats deal amounts for the dashboard totals: grouped in the device's locale with up to two
 * decimals and no symbol, e.g. 1200 gives "1,200" and 1234.567 gives "1,234.57" in a US locale.
 */
public class CurrencyFormatter {

    private static CurrencyFormatter instance;

    public static CurrencyFormatter getInstance() {
        if (instance == null) {
            instance = new CurrencyFormatter();
        }
        return instance;
    }

    public String format(double amount) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
        nf.setMaximumFractionDigits(2);
        return nf.format(amount);
    }

    public String formatDouble(double amount) {
        return format(amount);
    }
}
