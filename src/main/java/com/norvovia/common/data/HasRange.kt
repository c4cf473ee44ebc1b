package com.norvovia.common.data

/**
 * Interface representing a class which has a range
 */

interface HasRange {

    /**
     * Exception that numeric data IS NOT in the range.
     */
    class NotInRangeException : IllegalArgumentException()

}
