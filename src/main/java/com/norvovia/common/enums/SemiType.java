/*
 * Groups device types into families, each with a name string. getSemiTypeFromDeviceType folds the
 * 433 and 868 variants of each device into one family.
 */
package com.norvovia.common.enums;

public enum SemiType
{
	UNKNOWN("UNKNOWN"),
	E_REGISTER("E_REGISTER"),
	E_REGISTER_CI("E_REGISTER_C&I"),
	I_PERL("I_PERL"),
	PULSE_RF("PULSE_RF"),
	CORDONEL("CORDONEL"),
	COMPACT("COMPACT"),
	POM("POM");

	private final String semiTypeName;

	private SemiType(String _name)
	{
		semiTypeName = _name;
	}

	/**
	 * Device types outside the listed pairs give UNKNOWN, and a null type throws
	 * NullPointerException because a switch on an enum dereferences it.
	 */
	public static SemiType getSemiTypeFromDeviceType(DeviceType type)
	{
		switch (type)
		{
			case COMPACT_433:
			case COMPACT_868:
				return SemiType.COMPACT;
			
			case CORDONEL_433:
			case CORDONEL_868:
				return SemiType.CORDONEL;
			
			case IPERL_433:
			case IPERL_868:
				return SemiType.I_PERL;
			
			case EREGISTER_433:
			case EREGISTER_868:
				return SemiType.E_REGISTER;
			
			case EREGISTER_433_CI:
			case EREGISTER_868_CI:
				return SemiType.E_REGISTER_CI;
			
			case PULSERF_433:
			case PULSERF_868:
				return SemiType.PULSE_RF;
				
			case POM_433:
			case POM_868:
				return SemiType.POM;
			
			default:
				return SemiType.UNKNOWN;
		}
	}

	public Object getName()
	{
		return semiTypeName;
	}
}
