/*
 * Lists telegram kinds as plain constants with no codes or lookup.
 */
package com.norvovia.common.enums;

public enum TelegramType
{
	UNKNOWN,
	SEMI,
	BUP,
	TUNNEL,
	WMBUS
}
