/*
 * Holds one shared INSTANCE of an otherwise empty class.
 */
package util.text;

public final class DefaultInstance {
    public static final DefaultInstance INSTANCE = new DefaultInstance();
}
