/*
 * Keys temperature units by codes 0 to 2, looked up with parseValue.
 */
package com.norvovia.common.enums;

/**
 * TemperatureUnit
 */
public enum TemperatureUnit
{
	NOT_AVAILABLE(0x00),
	CELSIUS(0x01),
	FAHRENHEIT(0x02);

	private final int unit;

	private TemperatureUnit(int _unit)
	{
		unit = _unit;
	}

	/**
	 * Code 3 or any other unmatched code throws IllegalArgumentException, and null throws
	 * NullPointerException on unboxing.
	 */
	public static TemperatureUnit parseValue(Integer _value)
	{
		for (TemperatureUnit t : TemperatureUnit.values())
		{
			if (_value == t.getValue())
			{
				return t;
			}
		}
		throw new IllegalArgumentException("unknown bit selector parameter");
	}

	public int getValue()
	{
		return unit;
	}
}
