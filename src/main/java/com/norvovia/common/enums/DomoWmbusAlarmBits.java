package com.norvovia.common.enums;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Domo  W-Mbus Alarm Mapping
 *
 */
public enum DomoWmbusAlarmBits {
    /**
     * Bits 0 to 6 hold the current alarms and bits 8 to 14 their _WAS counterparts, 8 higher; bit
     * 7 is unmapped. LEAKAGE gives 4 and LEAKAGE_WAS gives 1024.
     */
    METROLOGY_UNAVAILABLE(Alarm.METROLOGY_UNAVAILABLE, 0),
    MAGNETIC_TAMPERING(Alarm.MAGNETIC_TAMPERING, 1),
    LEAKAGE(Alarm.LEAKAGE, 2),
    REVERSE_FLOW(Alarm.REVERSE_FLOW, 3),
    OVERLOAD(Alarm.OVERLOAD, 4),
    METER_REVERSED(Alarm.METER_REVERSED, 5),
    NO_CONSUMPTION(Alarm.NO_CONSUMPTION, 6),
    METROLOGY_UNAVAILABLE_WAS(Alarm.METROLOGY_UNAVAILABLE_WAS, 8),
    MAGNETIC_TAMPERING_WAS(Alarm.MAGNETIC_TAMPERING_WAS, 9),
    LEAKAGE_WAS(Alarm.LEAKAGE_WAS, 10),
    REVERSE_FLOW_WAS(Alarm.REVERSE_FLOW_WAS, 11),
    OVERLOAD_WAS(Alarm.OVERLOAD_WAS, 12),
    METER_REVERSED_WAS(Alarm.METER_REVERSED_WAS, 13),
    NO_CONSUMPTION_WAS(Alarm.NO_CONSUMPTION_WAS, 14);

    private final Alarm mAlarm;
    private final int mBit;

    /**
     * Get the current SRF value based on the state of an alarm bit location
     *
     * @return current SRF value
     */
    public int value() {
        return 1 << mBit;
    }

    /**
     * Get the current SRF value based on a string representation of the
     * alarm we want to get the value of.
     *
     * @param alarmName name of the alarm
     * @return current SRF value
     */
    public static int value(String alarmName) {
        try {
            // A null or unknown name, or an alarm not mapped here, returns 0.
            Alarm alarm = Alarm.valueOf(alarmName);
            for (DomoWmbusAlarmBits bits : values()) {
                if (bits.mAlarm == alarm) {
                    return 1 << bits.mBit;
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
        return 0;
    }

    DomoWmbusAlarmBits(Alarm alarm, int bit) {
        mAlarm = alarm;
        mBit = bit;
    }

    /**
     * bitstatus must not be null, because unboxing it throws. The set keeps declaration order, so
     * 1028 yields LEAKAGE, then LEAKAGE_WAS.
     */
    public static Set<Alarm> getAlarms(Integer bitstatus) {
        Set<Alarm> alarms = new LinkedHashSet<Alarm>();
        for (DomoWmbusAlarmBits bits : values()) {
            if ((bitstatus & bits.value()) == bits.value()) {
                alarms.add(bits.alarm());
            }
        }
        return alarms;
    }

    public static boolean hasAlarm(String alarmName) {
        try {
            Alarm alarm = Alarm.valueOf(alarmName);
            for (DomoWmbusAlarmBits bits : values()) {
                if (bits.mAlarm == alarm) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public Alarm alarm() {
        return mAlarm;
    }
}
