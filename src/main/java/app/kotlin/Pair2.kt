package app.kotlin

import java.io.Serializable

/**
 * Represents a generic pair of two values.
 */
data class Pair2<out A, out B>(
    /** Returns the first value */
    public val first: A,
    /** Returns the second value */
    public val second: B
) : Serializable {

    /**
     * Prints the values in parentheses, e.g. (1, x).
     */
    override fun toString(): String = "($first, $second)"
}
