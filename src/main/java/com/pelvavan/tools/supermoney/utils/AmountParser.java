package com.pelvavan.tools.supermoney.utils;

import java.text.DecimalFormat;

/**
 * Turns amounts into display text and back.
 */
public class AmountParser {

    /**
     * Two decimals with grouping, e.g. 1234.5 gives "1,234.50".
     */
    public static String format(double amount) {
        return new DecimalFormat("#,##0.00").format(amount);
    }

    /**
     * At most two decimals, trailing zeros dropped, e.g. 20.0 gives "20" and 0.255 gives "0.26".
     */
    public static String formatMoney(double amount) {
        return new DecimalFormat("0.##").format(amount);
    }

    public static String formatInt(int amount) {
        return String.valueOf(amount);
    }

    /**
     * At most two decimals, e.g. 6.15 gives "6.15" and 4.5 gives "4.5".
     */
    public static String formatDecimal(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * Reads a number, ignoring grouping commas; null when the text is not a number.
     */
    public static Double parse(String text) {
        try {
            return Double.valueOf(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
