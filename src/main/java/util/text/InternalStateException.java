/*
 * Runtime exception whose message carries a subclass-supplied internal-state string. The string is
 * built with appendEntry as comma-separated key=value pairs. getMessage falls back to getErrorName
 * when no message was given, then appends the state only when it is non-empty.
 */
package util.text;

import java.util.Arrays;

public abstract class InternalStateException
extends RuntimeException {
    public InternalStateException(String message, Throwable cause) {
        super(message, cause);
    }

    public static String appendEntry(Object value, String entries, String key) {
        // Skips null values, values whose text is empty, and negative numbers; for example,
        // appendEntry(-1, "a=1", "n") returns "a=1" unchanged.
        if (value != null && !value.toString().isEmpty() && (!(value instanceof Number) || ((Number)value).intValue() >= 0)) {
            String joined;
            // Object arrays print element by element rather than by identity.
            String valueText = value.getClass().isArray() ? Arrays.toString((Object[])value) : String.valueOf(value);
            String entry = key + '=' + valueText;
            // The first entry has no separator; for example, appendEntry(3, "a=1", "n") gives
            // "a=1, n=3".
            if (entries.isEmpty()) return entry;
            joined = entries + ", " + entry;
            return joined;
        }
        return entries;
    }

    public abstract String getErrorName();

    @Override
    public final String getMessage() {
        String message = super.getMessage();
        if (message == null) {
            // Without a message, the text starts with the error name followed by ": ".
            message = this.getErrorName().concat(": ");
        }
        String internalState = this.getInternalState();
        if (internalState != null && !internalState.isEmpty()) {
            return message + "\nInternal state when error was thrown: " + internalState;
        }
        return message;
    }

    public abstract String getInternalState();
}
