/*
 * Lists alarms a meter can report, each tied to one AlarmType and flagged active or historic. The
 * first 22 constants are active, one for each AlarmType other than NONE and ANY; the _WAS
 * constants reuse a type with the historic flag set. isActive is just the negation of that flag.
 */
package com.norvovia.common.enums;

public enum Alarm
{
	SPECIFIC_ERROR(AlarmType.SPECIFIC_ERROR, false),
	EMPTY_PIPE(AlarmType.EMPTY_PIPE, false),
	BROKEN_PIPE(AlarmType.BROKEN_PIPE, false),
	REVERSE_FLOW(AlarmType.REVERSE_FLOW, false),
	CABLE_CUT(AlarmType.CABLE_CUT, false),
	METROLOGY_UNAVAILABLE(AlarmType.METROLOGY_UNAVAILABLE, false),
	MAGNETIC_TAMPERING(AlarmType.MAGNETIC_TAMPERING, false),
	LEAKAGE(AlarmType.LEAKAGE, false),
	OVERLOAD(AlarmType.OVERLOAD, false),
	LOW_BATTERY(AlarmType.LOW_BATTERY, false),
	LOW_BATTERY_VOLTAGE(AlarmType.LOW_BATTERY_VOLTAGE, false),
	METER_REVERSED(AlarmType.METER_REVERSED, false),
	NO_CONSUMPTION(AlarmType.NO_CONSUMPTION, false),
	PRESSURE_LOW(AlarmType.PRESSURE_LOW, false),
	PRESSURE_HIGH(AlarmType.PRESSURE_HIGH, false),
	TEMPERATURE_LOW(AlarmType.TEMPERATURE_LOW, false),
	TEMPERATURE_HIGH(AlarmType.TEMPERATURE_HIGH, false),
	AMBIENT_TEMP_OUT_OF_RANGE(AlarmType.AMBIENT_TEMP_OUT_OF_RANGE, false),
	AIR_BUBBLES(AlarmType.AIR_BUBBLES, false),
	SEALING_EXPIRED(AlarmType.SEALING_EXPIRED, false),
	WRONG_METROLOGY_CHECKSUM(AlarmType.WRONG_METROLOGY_CHECKSUM, false),
	CMEP_UNMAPPED(AlarmType.CMEP_UNMAPPED, false),

	/**
	 * Historic forms exist for only these eleven types; EMPTY_PIPE, for example, has none.
	 */
	METROLOGY_UNAVAILABLE_WAS(AlarmType.METROLOGY_UNAVAILABLE, true),
	MAGNETIC_TAMPERING_WAS(AlarmType.MAGNETIC_TAMPERING, true),
	LEAKAGE_WAS(AlarmType.LEAKAGE, true),
	REVERSE_FLOW_WAS(AlarmType.REVERSE_FLOW, true),
	OVERLOAD_WAS(AlarmType.OVERLOAD, true),
	METER_REVERSED_WAS(AlarmType.METER_REVERSED, true),
	NO_CONSUMPTION_WAS(AlarmType.NO_CONSUMPTION, true),
	TEMPERATURE_LOW_WAS(AlarmType.TEMPERATURE_LOW, true),
	TEMPERATURE_HIGH_WAS(AlarmType.TEMPERATURE_HIGH, true),
	AMBIENT_TEMP_OUT_OF_RANGE_WAS(AlarmType.AMBIENT_TEMP_OUT_OF_RANGE, true),
	LOW_BATTERY_VOLTAGE_WAS(AlarmType.LOW_BATTERY_VOLTAGE, true),
	;

	private final AlarmType mType;

	private final boolean mIsHistoric;

	Alarm(final AlarmType type, final boolean isHistoric)
	{
		mType = type;
		mIsHistoric = isHistoric;
	}

	public boolean isActive()        { return !mIsHistoric; }

	public boolean isHistoric()      { return mIsHistoric; }

	/**
	 * Identity comparison, so isTypeOf(REVERSE_FLOW) holds for both REVERSE_FLOW and
	 * REVERSE_FLOW_WAS.
	 */
	public boolean isTypeOf(final AlarmType type) { return mType == type; }

	public AlarmType type() { return mType; }
}
