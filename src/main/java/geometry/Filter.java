/*
 * Int predicate: accepts returns whether the given value passes the filter.
 */
package geometry;

public interface Filter {
    boolean accepts(int arg1);
}
