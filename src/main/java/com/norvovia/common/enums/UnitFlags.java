package com.norvovia.common.enums;

import java.util.HashSet;
import java.util.Set;

/**
 * Unit flag bit masks.
 */
public enum UnitFlags
{
	/**
	 * bit0
	 */
	KILO_LITER(0x00000001),

	/**
	 * bit1
	 */
	RESERVED(0x00000002),

	/**
	 * bit4
	 */
	LITER_PER_SECOND(0x00000010);

	private int value;

	/**
	 * Constructor of UnitFlags.
	 * @param _value - int value of flag.
	 */
	private UnitFlags(int _value)
	{
		value = _value;
	}
	
	/**
	 * Calculates byte value of flags set.
	 * @param _value - set of flags.
	 * @return byte value of set.
	 */
	public static byte getUnitExtraFlagsByteValue(Set<UnitFlags> _value)
	{
		// Null or empty input gives 0. Every flag fits in the low byte, so the cast below loses
		// nothing.
		int result = 0;
		if (_value != null && !_value.isEmpty())
		{
			for (UnitFlags flag : _value)
			{
				result |= flag.getValue();
			}
		}

		// this is byte value
		return (byte)result;
	}

	/**
	 * Parse int value to collection of flags.
	 * @param _value - byte value as int.
	 * @return Set of UnitFlags.
	 */
	public static Set<UnitFlags> parseUnitExtraFlagsFromByteValue(int _value)
	{
		Set<UnitFlags> resultSet = new HashSet<UnitFlags>();
		for (UnitFlags flag : UnitFlags.values())
		{
			int flagVal = flag.getValue();
			if ( ( flagVal & _value ) != 0 )
			{
				resultSet.add( flag );
			}
		}

		// any bit set other than bit0 and bit4 counts as reserved
		// 0xEE = 1110 1110
		if ( ( _value & 0x000000EE ) > 0 )
		{
			// Only the low byte counts here: 0x104 yields RESERVED through bit 2, while bit 8
			// alone would give an empty set.
			resultSet.add( UnitFlags.RESERVED );
		}

		return resultSet;
	}

	/**
	 * Getter of integer value of flag.
	 * @return integer value.
	 */
	public int getValue()
	{
		return value;
	}
}
