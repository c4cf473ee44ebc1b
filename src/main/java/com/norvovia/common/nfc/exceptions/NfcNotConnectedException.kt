package com.norvovia.common.nfc.exceptions

/**
 * Indicates NFC adapter not connected while method has been called.
 */

class NfcNotConnectedException: NfcRepositoryException("Nfc is not connected")
