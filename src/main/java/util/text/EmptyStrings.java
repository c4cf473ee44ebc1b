/*
 * Shares one zero-length String array that callers can return instead of allocating one.
 */
package util.text;

public abstract class EmptyStrings {
    public static final String[] EMPTY = new String[0];
}
