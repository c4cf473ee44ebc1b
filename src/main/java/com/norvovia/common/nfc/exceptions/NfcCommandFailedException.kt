package com.norvovia.common.nfc.exceptions

/**
 * Indicates a failure to execute a command.
 */

class NfcCommandFailedException: NfcRepositoryException()
