package com.norvovia.common.enums;

/**
 * CombinedSrfAlarmBits Enumeration
 *
 */
public enum CombinedSrfAlarmBits {
    SPECIFIC_ERROR(Alarm.SPECIFIC_ERROR, 0),
    EMPTY_PIPE(Alarm.EMPTY_PIPE, 1),
    BROKEN_PIPE(Alarm.BROKEN_PIPE, 2),
    REVERSE_FLOW(Alarm.REVERSE_FLOW, 3),
    CABLE_CUT(Alarm.CABLE_CUT, 4),
    /**
     * CABLE_CUT and METROLOGY_UNAVAILABLE share bit 4, so both give value() 16, and a set bit 4
     * cannot tell them apart.
     */
    METROLOGY_UNAVAILABLE(Alarm.METROLOGY_UNAVAILABLE, 4),
    MAGNETIC_TAMPERING(Alarm.MAGNETIC_TAMPERING, 5),
    LEAKAGE(Alarm.LEAKAGE, 6),
    LOW_BATTERY(Alarm.LOW_BATTERY, 7),
    PRESSURE_LOW(Alarm.PRESSURE_LOW, 10),
    PRESSURE_HIGH(Alarm.PRESSURE_HIGH, 11),
    TEMPERATURE_LOW(Alarm.TEMPERATURE_LOW, 12),
    TEMPERATURE_HIGH(Alarm.TEMPERATURE_HIGH, 13);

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
            // Alarm.valueOf throws for a null or unknown name. That case and an alarm with no
            // entry here both return 0. PRESSURE_LOW at bit 10 gives 1024.
            Alarm alarm = Alarm.valueOf(alarmName);
            for (CombinedSrfAlarmBits bits : values()) {
                if (bits.mAlarm == alarm) {
                    return 1 << bits.mBit;
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
        return 0;
    }

    CombinedSrfAlarmBits(Alarm alarm, int bit) {
        mAlarm = alarm;
        mBit = bit;
    }

    /**
     * True only when the name is a valid Alarm that some entry maps. A null or unknown name gives
     * false.
     */
    public static boolean hasAlarm(String alarmName) {
        try {
            Alarm alarm = Alarm.valueOf(alarmName);
            for (CombinedSrfAlarmBits bits : values()) {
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
