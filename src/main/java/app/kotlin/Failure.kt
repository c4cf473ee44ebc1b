package app.kotlin

import java.io.Serializable

/** Holds the exception of a failed result */
class Failure(@JvmField val exception: Throwable) : Serializable {

    /**
     * Throwable compares by identity unless it overrides equals.
     */
    override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception

    override fun hashCode(): Int = exception.hashCode()

    override fun toString(): String = "Failure($exception)"
}
