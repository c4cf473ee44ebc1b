package com.norvovia.common.enums;

/**
 * DomoMuk_R Alarm Mapping
 *
 */
public enum DomoMukWmbusAlarmBits implements AlarmBits {
    /**
     * The device's own flag names map onto shared Alarm values. END_OF_LIFE reports as
     * LOW_BATTERY, and its value() is 1 << 21 = 2097152.
     */
    POWER_LOW(Alarm.LOW_BATTERY_VOLTAGE, 2),
    SYSTEM_ERROR(Alarm.METROLOGY_UNAVAILABLE, 6),
    MANIPULATION(Alarm.MAGNETIC_TAMPERING, 15),
    PIPE_BURST(Alarm.BROKEN_PIPE, 16),
    LEAKAGE(Alarm.LEAKAGE, 17),
    QMAX(Alarm.OVERLOAD, 18),
    BACKWARDS_FLOW(Alarm.REVERSE_FLOW, 19),
    ZERO_FLOW(Alarm.NO_CONSUMPTION, 20),
    END_OF_LIFE(Alarm.LOW_BATTERY, 21);

    private final Alarm mAlarm;
    private final int mBit;

    /**
     * Get the current SRF value based on the state of an alarm bit location
     *
     * @return current SRF value
     */
    @Override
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
            for (DomoMukWmbusAlarmBits bits : values()) {
                if (bits.mAlarm == alarm) {
                    return 1 << bits.mBit;
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
        return 0;
    }

    DomoMukWmbusAlarmBits(Alarm alarm, int bit) {
        mAlarm = alarm;
        mBit = bit;
    }

    public static boolean hasAlarm(String alarmName) {
        try {
            Alarm alarm = Alarm.valueOf(alarmName);
            for (DomoMukWmbusAlarmBits bits : values()) {
                if (bits.mAlarm == alarm) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public Alarm alarm() {
        return mAlarm;
    }

    /**
     * Returns the raw bit position, whereas value() returns the mask.
     */
    @Override
    public int getBit() {
        return mBit;
    }
}
