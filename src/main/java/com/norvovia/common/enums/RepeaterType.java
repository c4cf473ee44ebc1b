/*
 * Keys repeater versions by code, with UNKNOWN as the fallback of parseType.
 */
package com.norvovia.common.enums;

public enum RepeaterType
{
	REPEATER_V1(0x00),
	REPEATER_V2(0x01),
	REPEATER_V3(0x02),
	REPEATER_V4(0x03),
	UNKNOWN(0xFF);
	
	private int version;
	
	private RepeaterType( int version )
	{
		this.version = version;
	}
	
	public int getVersion() 
	{
		return version;
	}

	/**
	 * Codes 0 to 3 give REPEATER_V1 to REPEATER_V4, and 0xFF or any other code gives UNKNOWN.
	 */
	public static RepeaterType parseType(int type)
	{
		for (RepeaterType t : RepeaterType.values())
		{
			if (type == t.getVersion())
			{
				return t;
			}
		}

		return UNKNOWN;
	}}
