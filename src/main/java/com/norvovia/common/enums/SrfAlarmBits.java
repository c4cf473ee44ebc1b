/*
 * Maps bits of an alarm value to Alarm entries, and getAlarms collects the alarm of every bit that
 * is set.
 */
package com.norvovia.common.enums;

import java.util.LinkedHashSet;
import java.util.Set;

public enum SrfAlarmBits
{
	/**
	 * CABLE_CUT and METROLOGY_UNAVAILABLE share bit 4, so a set bit 4 reports both.
	 */
	SPECIFIC_ERROR(Alarm.SPECIFIC_ERROR, 0), EMPTY_PIPE(Alarm.EMPTY_PIPE, 1), BROKEN_PIPE(Alarm.BROKEN_PIPE, 2), REVERSE_FLOW(Alarm.REVERSE_FLOW, 3), CABLE_CUT(Alarm.CABLE_CUT, 4), METROLOGY_UNAVAILABLE(Alarm.METROLOGY_UNAVAILABLE, 4), MAGNETIC_TAMPERING(Alarm.MAGNETIC_TAMPERING, 5), LEAKAGE(Alarm.LEAKAGE, 6), LOW_BATTERY(Alarm.LOW_BATTERY, 7);

	private final Alarm mAlarm;
	private final int mBit;

	private SrfAlarmBits(Alarm _alarm, int _bit)
	{
		mAlarm = _alarm;
		mBit = _bit;
	}

	public int value()
	{
		return 1 << mBit;
	}

	public Alarm alarm()
	{
		return mAlarm;
	}

	/**
	 * Returns alarms in declaration order, e.g. 0x90 gives CABLE_CUT, METROLOGY_UNAVAILABLE and
	 * LOW_BATTERY.
	 */
	public static Set<Alarm> getAlarms(int _value)
	{
		Set<Alarm> alarms = new LinkedHashSet<Alarm>();

		for (SrfAlarmBits a : SrfAlarmBits.values())
		{
			if ((a.value() & _value) == a.value())
			{
				alarms.add(a.alarm());
			}
		}

		return alarms;
	}
}
