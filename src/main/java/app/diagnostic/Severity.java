/*
 * Diagnostic severity levels; ordinal and compareTo follow the declaration order.
 */
package app.diagnostic;

public enum Severity {
    WARNING,
    ERROR,
    HIDDEN,

}
