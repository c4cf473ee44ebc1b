package com.norvovia.common.service.usb;

/**
 * The response for a command was not received before the request timed out.
 */
public class ResponseTimeoutException extends DiavasoUsbDeviceCommunicationException {
}
