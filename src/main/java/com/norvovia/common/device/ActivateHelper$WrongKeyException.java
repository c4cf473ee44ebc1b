package com.norvovia.common.device;

/**
 * Exception raised if the device responded with an unexpected key.
 */
public class ActivateHelper$WrongKeyException extends Exception
{
}
