package com.norvovia.common.nfc;

/**
 * Invalid CRC exception.
 */
public final class NfcUtil$InvalidCrcException extends RuntimeException {
}
