/*
 * Lists kinds of readout as plain constants with no codes or lookup.
 */
package com.norvovia.common.enums;

public enum ReadoutType
{
	NONE,
	IMPORT,
	MANUAL,
	BUP,
	SEMI,
	WMBUS,
	FDR,
	LOG,
	CMEP;
}
