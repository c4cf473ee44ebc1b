package com.norvovia.common.enums;

import com.norvovia.common.exception.NorvoviaRuntimeException;

public enum AnalogSource
{
	OFF(0),
	FLOW(1),
	PRESSURE(2),
	TEMPERATURE(3);

	private final int value;

	AnalogSource(int val)
	{
		value = val;
	}

	/**
	 * The Integer is unboxed for the comparison, so null throws NullPointerException. Any value
	 * other than 0 to 3 throws NorvoviaRuntimeException, and 2 gives PRESSURE.
	 */
	public static AnalogSource parseSourceFromIntegerValue(final Integer value)
	{
		for(final AnalogSource source : AnalogSource.values())
		{
			if(value == source.getValue())
			{
				return source;
			}
		}
		throw new NorvoviaRuntimeException("unknown analog source parameter");
	}

	public int getValue()
	{
		return value;
	}
}
