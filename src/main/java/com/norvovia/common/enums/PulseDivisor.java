package com.norvovia.common.enums;

import com.norvovia.common.exception.NorvoviaRuntimeException;

public enum PulseDivisor
{
	PULSE_DIVISOR_ZERO(0x00, 1),
	PULSE_DIVISOR_ONE(0x01, 10),
	PULSE_DIVISOR_TWO(0x02,	100),
	PULSE_DIVISOR_THREE(0x03, 1000);

	private final int value;
	private final int divisor;

	private PulseDivisor(int _value, int _divisor)
	{
		value = _value;
		divisor = _divisor;
	}

	public int getDivisor()
	{
		return divisor;
	}

	public int getValue()
	{
		return value;
	}

	/**
	 * Maps code 0 to 3 to a divisor of 10 to that power, e.g. 2 gives 100. Other codes throw
	 * NorvoviaRuntimeException.
	 */
	public static PulseDivisor parseValue(int _value)
	{
		for (PulseDivisor i : values())
		{
			if (_value == i.getValue())
			{
				return i;
			}
		}
		throw new NorvoviaRuntimeException("unknown pulse divisor parameter");
	}
}
