/*
 * Keys pulse width settings by codes 0x00 to 0x0F, each with a width in milliseconds. Codes above
 * 0x08 are test variants, which isInTestMode reports.
 */
package com.norvovia.common.enums;

import com.norvovia.common.exception.NorvoviaRuntimeException;

public enum PulseWidthInterval
{
	INTERVAL_1_MS       (0x00, 1.0f),
	INTERVAL_2_MS       (0x01, 2.0f),
	INTERVAL_5_MS       (0x02, 5.0f),
	INTERVAL_10_MS      (0x03, 10.0f),
	INTERVAL_20_MS      (0x04, 20.0f),
	INTERVAL_50_MS      (0x05, 50.0f),
	INTERVAL_100_MS     (0x06, 100.0f),
	INTERVAL_200_MS     (0x07, 200.0f),
	INTERVAL_500_MS     (0x08, 500.0f),
	/**
	 * Test variants repeat normal widths, e.g. 5.0 for both INTERVAL_5_MS and TEST_INTERVAL_5_MS,
	 * so a width alone does not identify a constant.
	 */
	TEST_INTERVAL_1_5_MS(0x09, 1.5f),
	TEST_INTERVAL_5_MS  (0x0A, 5.0f),
	TEST_INTERVAL_10_MS (0x0B, 10.0f),
	TEST_INTERVAL_20_MS (0x0C, 20.0f),
	TEST_INTERVAL_50_MS (0x0D, 50.0f),
	TEST_INTERVAL_200_MS(0x0E, 200.0f),
	TEST_INTERVAL_500_MS(0x0F, 500.0f);
	
	private final int value;
	private final float width;
	
	private PulseWidthInterval(int _value, float _width)
	{
		value = _value;
		width = _width;
	}
	
	public int getValue()
	{
		return value;
	}
	
	public float getWidth()
	{
		return width;
	}

	/**
	 * Compares codes, not widths: TEST_INTERVAL_5_MS has code 0x0A, above 0x08, so it counts as
	 * test mode.
	 */
	public boolean isInTestMode()
	{
		return value > INTERVAL_500_MS.value;
	}

	/**
	 * Unmatched codes, such as 0x10, throw NorvoviaRuntimeException.
	 */
	public static PulseWidthInterval parseValue(int _value)
	{
		for (PulseWidthInterval i : values())
		{
			if (_value == i.getValue())
			{
				return i;
			}
		}
		throw new NorvoviaRuntimeException("unknown pulse width parameter");
	}
}
