package com.norvovia.common.nfc.exceptions

/**
 * Indicates that the response to a message was not received.
 */

class NfcResponseNotReceivedException : NfcRepositoryException("Response not received")
