package app.format;

import java.text.DecimalFormat;

public abstract class NumberFormats {

    /**
     * Formats a number with at most one decimal place.
     */
    public static final DecimalFormat oneDecimalFormat;

    static {
        // the result is not used
        System.getProperty("line.separator");
        // Example: 3.14 formats as "3.1", and 3.0 as "3". DecimalFormat is not synchronized, so
        // sharing this instance needs care.
        oneDecimalFormat = new DecimalFormat("0.#");
    }

}
