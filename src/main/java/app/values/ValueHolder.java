/*
 * Holds a public, mutable array of double values with no checks.
 */
package app.values;

public final class ValueHolder
{
 public double[]  values;
}
