/*
 * Keys pressure units by codes 0 to 3, looked up with parseValue.
 */
package com.norvovia.common.enums;

/**
 * PressureUnit
 */
public enum PressureUnit
{
	NOT_AVAILABLE(0x00),
	MPA(0x01),
	PSI(0x02),
	BAR(0x03);

	private final int unit;

	private PressureUnit(int _unit)
	{
		unit = _unit;
	}

	/**
	 * Any other code throws IllegalArgumentException, and null throws NullPointerException on
	 * unboxing.
	 */
	public static PressureUnit parseValue(Integer _value)
	{
		for (PressureUnit p : PressureUnit.values())
		{
			if (_value == p.getValue())
			{
				return p;
			}
		}
		throw new IllegalArgumentException("unknown bit selector parameter");
	}

	public int getValue()
	{
		return unit;
	}
}
