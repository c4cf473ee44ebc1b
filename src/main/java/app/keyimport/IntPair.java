/*
 * Immutable pair of ints whose constructor takes the second value before the first.
 */
package app.keyimport;

public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(int second, int first) {
        this.first = first;
        this.second = second;
    }
}
