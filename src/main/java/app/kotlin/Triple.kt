package app.kotlin

import java.io.Serializable

/**
 * Represents a triple of values.
 */
data class Triple<out A, out B, out C>(
    /** First value of the triple */
    public val first: A,
    /** Second value of the triple */
    public val second: B,
    /** Third value of the triple */
    public val third: C
) : Serializable {

    /**
     * Prints as (a, b, c), e.g. (1, 2, 3).
     */
    override fun toString(): String = "($first, $second, $third)"
}
