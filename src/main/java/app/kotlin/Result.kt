package app.kotlin

import java.io.Serializable

/** Value wrapper that holds either a success value or a [Failure] */
class Result(@JvmField val value: Any?) : Serializable {

    /**
     * Only a Failure yields its exception; any other value, null included, gives null.
     */
    companion object {
        /**
         * Retrieves the exception if this represents a failure.
         */
        @JvmStatic
        fun exceptionOrNull(value: Any?): Throwable? = when (value) {
            is Failure -> value.exception
            else -> null
        }
    }

    // equality

    override fun equals(other: Any?): Boolean = other is Result && value == other.value

    /** Calculates a hash code */
    override fun hashCode(): Int = value.hashCode()

    // presentation

    /** Generates a String representation */
    override fun toString(): String =
        if (value is Failure) {
            // A failure prints as Failure(...), with no Success wrapper.
            value.toString()
        } else {
            "Success($value)"
        }

}
