package com.norvovia.common.nfc.exceptions

/**
 * General exception that can occur during NFC operations.
 */

open class NfcRepositoryException : Exception {

    /**
     * The cast selects the Exception(String) constructor, leaving the message null.
     */
    constructor() : super(null as String?)

    constructor(message : String) : super(message)

}
