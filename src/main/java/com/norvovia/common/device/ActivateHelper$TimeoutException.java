package com.norvovia.common.device;

/**
 * Exception raised on a timeout.
 */
public class ActivateHelper$TimeoutException extends Exception
{
}
