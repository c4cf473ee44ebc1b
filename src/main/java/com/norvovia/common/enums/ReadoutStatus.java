package com.norvovia.common.enums;

/** Readout state of a meter; the names are stored in the database (valueOf). */
public enum ReadoutStatus
{
	NOT_READ,
	IN_PROGRESS,
	AUTOMATIC_READ,
	AUTOMATIC_READ_ALARM,
	MANUAL_READ,
	WRONG_KEY,
	WRONG_KEY_READ_MANUALLY
}
