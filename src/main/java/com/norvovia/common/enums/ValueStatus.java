package com.norvovia.common.enums;

/** Plausibility of a read value against the expected range; the names are stored in the database (valueOf). */
public enum ValueStatus
{
	NORMAL,
	EXCEPTIONAL_ABOVE,
	EXCEPTIONAL_BELOW
}
