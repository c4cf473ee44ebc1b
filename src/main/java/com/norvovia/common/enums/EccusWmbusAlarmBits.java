package com.norvovia.common.enums;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * ECCUS  W-Mbus Alarm Mapping
 *
 */
public enum EccusWmbusAlarmBits {
    /**
     * Bit 0 is unmapped. Bits 4 and 5 report the _WAS temperature alarms, while bits 12 and 13
     * report TEMPERATURE_LOW and TEMPERATURE_HIGH. BATTERY_LOW reports LOW_BATTERY with mask 256.
     */
    AIR_BUBBLES(Alarm.AIR_BUBBLES, 1),
    BROKEN_PIPE(Alarm.BROKEN_PIPE, 2),
    LEAKAGE(Alarm.LEAKAGE, 3),
    TEMPERATURE_LOW_WAS(Alarm.TEMPERATURE_LOW_WAS, 4),
    TEMPERATURE_HIGH_WAS(Alarm.TEMPERATURE_HIGH_WAS, 5),
    AMBIENT_TEMP_OUT_OF_RANGE(Alarm.AMBIENT_TEMP_OUT_OF_RANGE, 6),
    NO_CONSUMPTION(Alarm.NO_CONSUMPTION, 7),
    BATTERY_LOW(Alarm.LOW_BATTERY, 8),
    REVERSE_FLOW(Alarm.REVERSE_FLOW, 9),
    OVERLOAD(Alarm.OVERLOAD, 10),
    EMPTY_PIPE(Alarm.EMPTY_PIPE, 11),
    LIMIT_MIN_TEMPERATURE(Alarm.TEMPERATURE_LOW, 12),
    LIMIT_MAX_TEMPERATURE(Alarm.TEMPERATURE_HIGH, 13);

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
            for (EccusWmbusAlarmBits bits : values()) {
                if (bits.mAlarm == alarm) {
                    return 1 << bits.mBit;
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
        return 0;
    }

    EccusWmbusAlarmBits(Alarm alarm, int bit) {
        mAlarm = alarm;
        mBit = bit;
    }

    /**
     * bitstatus must not be null, because unboxing it throws. Results follow declaration order.
     * Status 520 yields LEAKAGE (8), then REVERSE_FLOW (512).
     */
    public static Set<Alarm> getAlarms(Integer bitstatus) {
        Set<Alarm> alarms = new LinkedHashSet<Alarm>();
        for (EccusWmbusAlarmBits bits : values()) {
            if ((bitstatus & bits.value()) == bits.value()) {
                alarms.add(bits.alarm());
            }
        }
        return alarms;
    }

    public static boolean hasAlarm(String alarmName) {
        try {
            Alarm alarm = Alarm.valueOf(alarmName);
            for (EccusWmbusAlarmBits bits : values()) {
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
