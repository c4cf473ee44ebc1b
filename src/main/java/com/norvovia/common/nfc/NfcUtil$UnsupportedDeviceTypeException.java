package com.norvovia.common.nfc;

/**
 * Unsupported device exception.
 */
public final class NfcUtil$UnsupportedDeviceTypeException extends RuntimeException {
}
