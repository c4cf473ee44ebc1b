/*
 * Checked exception that adds no fields, message or behaviour to Exception.
 */
package com.norvovia.common.device;

public class ActivateHelper$DeviceActiveException extends Exception
{
}
