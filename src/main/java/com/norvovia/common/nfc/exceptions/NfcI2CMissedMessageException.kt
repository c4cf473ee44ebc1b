package com.norvovia.common.nfc.exceptions

/**
 * NfcI2CMissedMessageException (i2c missed the message in the mailbox)
 */

class NfcI2CMissedMessageException : NfcRepositoryException("i2c missed the message in the mailbox")
