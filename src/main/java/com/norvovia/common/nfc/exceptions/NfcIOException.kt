package com.norvovia.common.nfc.exceptions

/**
 * Indicates an error in communications.
 */

class NfcIOException: NfcRepositoryException()
