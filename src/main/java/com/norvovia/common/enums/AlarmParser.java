/*
 * Converts between alarm bit masks and Alarm values through a caller-supplied AlarmBits table, so
 * one routine serves any bit layout.
 */
package com.norvovia.common.enums;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Parsing class for alarms.
 */
public class AlarmParser
{
	public static Set<Alarm> getAlarms(final Integer alarms, final AlarmBits[] values)
	{
		final Set<Alarm> alarmList = new LinkedHashSet<>();

		if(alarms != null)
		{
			for(AlarmBits alarmBit : values)
			{
				// Matches only when every bit of the entry's value is set; mask 0b0110 matches
				// 0b0010 and 0b0110 but not 0b1010. A null mask gives an empty set.
				if((alarms & alarmBit.value()) == alarmBit.value())
				{
					alarmList.add(alarmBit.alarm());
				}
			}
		}

		return alarmList;
	}

	public static int getValue(final String enumString, final AlarmBits[] values)
	{
		try
		{
			Alarm alarm = Alarm.valueOf(enumString);
			for(AlarmBits alarmBit : values)
			{
				if(alarmBit.alarm() == alarm)
				{
					// Built from getBit, not value(); the first table entry for the alarm wins,
					// and an unknown or null name, or no entry, gives 0.
					return 1 << alarmBit.getBit();
				}
			}
		}
		catch(Exception exception)
		{
		}
		return 0;
	}

	public static boolean hasAlarm(final String enumString, final AlarmBits[] values)
	{
		try
		{
			Alarm alarm = Alarm.valueOf(enumString);
			for(AlarmBits alarmBit : values)
			{
				if(alarmBit.alarm() == alarm)
				{
					return true;
				}
			}
		}
		catch(Exception exception)
		{
		}
		return false;
	}
}
