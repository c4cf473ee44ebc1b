/*
 * Enumerates alarm kinds plus NONE and ANY, and groups them into fixed read-only sets per device
 * family. Each set wraps a HashSet, so membership tests work but iteration order is not the listed
 * order. The sets overlap freely.
 */
package com.norvovia.common.enums;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static java.util.Arrays.asList;

public enum AlarmType
{
	/**
	 * No Alarm constant maps to NONE or ANY, and ANDROID_ALARMS is the only set here that contains
	 * them.
	 */
	NONE,
	ANY,
	SPECIFIC_ERROR,
	EMPTY_PIPE,
	BROKEN_PIPE,
	REVERSE_FLOW,
	CABLE_CUT,
	METROLOGY_UNAVAILABLE,
	MAGNETIC_TAMPERING,
	LEAKAGE,
	OVERLOAD,
	LOW_BATTERY,
	LOW_BATTERY_VOLTAGE,
	METER_REVERSED,
	NO_CONSUMPTION,
	PRESSURE_LOW,
	PRESSURE_HIGH,
	TEMPERATURE_LOW,
	TEMPERATURE_HIGH,
	AMBIENT_TEMP_OUT_OF_RANGE,
	AIR_BUBBLES,
	SEALING_EXPIRED,
	WRONG_METROLOGY_CHECKSUM,
	/**
	 * Belongs to none of the sets below; ANDROID_ALARMS holds every other type.
	 */
	CMEP_UNMAPPED,
	;

	/**
	 * Alarms supported by Android
	 */
	public static final Set<AlarmType> ANDROID_ALARMS = Collections.unmodifiableSet(new HashSet<>(
		asList(
			NONE,
			ANY,
			SPECIFIC_ERROR,
			EMPTY_PIPE,
			BROKEN_PIPE,
			REVERSE_FLOW,
			CABLE_CUT,
			METROLOGY_UNAVAILABLE,
			MAGNETIC_TAMPERING,
			LEAKAGE,
			LOW_BATTERY,
			METER_REVERSED,
			NO_CONSUMPTION,
			OVERLOAD,
			PRESSURE_LOW,
			PRESSURE_HIGH,
			TEMPERATURE_LOW,
			TEMPERATURE_HIGH,
			AIR_BUBBLES,
			AMBIENT_TEMP_OUT_OF_RANGE,
			SEALING_EXPIRED,
			WRONG_METROLOGY_CHECKSUM,
			LOW_BATTERY_VOLTAGE
		)
	));

	/**
	 * Alarms supported by SRF.
	 */
	public static final Set<AlarmType> SRF_MAIN_ALARMS = Collections.unmodifiableSet(new HashSet<>(
		asList(
			SPECIFIC_ERROR,
			EMPTY_PIPE,
			BROKEN_PIPE,
			REVERSE_FLOW,
			CABLE_CUT,
			METROLOGY_UNAVAILABLE,
			MAGNETIC_TAMPERING,
			LEAKAGE,
			LOW_BATTERY
		)
	));

	/**
	 * Extended alarms supported by SRF.
	 */
	public static final Set<AlarmType> SRF_EXTENDED_ALARMS = Collections.unmodifiableSet(new HashSet<>(
		asList(
			PRESSURE_LOW,
			PRESSURE_HIGH,
			TEMPERATURE_LOW,
			TEMPERATURE_HIGH
		)
	));

	/**
	 * Alarms supported by DOMO.
	 */
	public static final Set<AlarmType> DOMO_ALARMS = Collections.unmodifiableSet(new HashSet<>(
		asList(
			METROLOGY_UNAVAILABLE,
			MAGNETIC_TAMPERING,
			LEAKAGE,
			REVERSE_FLOW,
			BROKEN_PIPE,
			METER_REVERSED,
			NO_CONSUMPTION
		)
	));

	/**
	 * Compared with DOMO_ALARMS, drops METROLOGY_UNAVAILABLE and adds ambient temperature, both
	 * battery types, sealing expiry and the checksum type.
	 */
	public static final Set<AlarmType> DOMO_JET_R_ALARMS = Collections.unmodifiableSet(new HashSet<>(
		asList(
			MAGNETIC_TAMPERING,
			LEAKAGE,
			BROKEN_PIPE,
			REVERSE_FLOW,
			METER_REVERSED,
			NO_CONSUMPTION,
			AMBIENT_TEMP_OUT_OF_RANGE,
			LOW_BATTERY,
			LOW_BATTERY_VOLTAGE,
			SEALING_EXPIRED,
			WRONG_METROLOGY_CHECKSUM
		)
	));

	/**
	 * Alarms supported by ECCUS.
	 */
	public static final Set<AlarmType> ECCUS_ALARMS = Collections.unmodifiableSet(new HashSet<>(
		asList(
			EMPTY_PIPE,
			OVERLOAD,
			REVERSE_FLOW,
			LOW_BATTERY,
			NO_CONSUMPTION,
			AMBIENT_TEMP_OUT_OF_RANGE,
			TEMPERATURE_LOW,
			TEMPERATURE_HIGH,
			LEAKAGE,
			BROKEN_PIPE,
			AIR_BUBBLES
		)
	));

	/**
	 * Unlike both other DOMO sets, includes OVERLOAD and leaves out METER_REVERSED.
	 */
	public static final Set<AlarmType> DOMO_MUK_ALARMS = Collections.unmodifiableSet(new HashSet<>(
			asList(
					MAGNETIC_TAMPERING,
					BROKEN_PIPE,
					LEAKAGE,
					OVERLOAD,
					REVERSE_FLOW,
					LOW_BATTERY,
					NO_CONSUMPTION
			)
	));
}
