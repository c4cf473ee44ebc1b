package com.norvovia.common.enums;

/**
 * Bit mapping of an alarm.
 */
public interface AlarmBits
{
	Alarm alarm();

	int getBit();

	/**
	 * This mask is tested against the raw alarm word, while getBit gives the bit position that
	 * getValue shifts.
	 */
	int value();
}
