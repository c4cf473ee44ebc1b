package com.norvovia.common.device;

/**
 * Exception raised if the device responded with an unexpected status.
 */
public class ActivateHelper$InvalidStatusException extends Exception
{
}
