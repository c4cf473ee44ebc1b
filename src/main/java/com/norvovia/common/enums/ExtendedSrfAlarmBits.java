/*
 * Pairs pressure and temperature alarms with bit positions 2 to 5 of an extended SRF status;
 * value() gives the mask, so TEMPERATURE_HIGH yields 1 << 5 = 32.
 */
package com.norvovia.common.enums;

/**
 * Extended SRF Alarm Bits mapped to integers.
 *
 */
public enum ExtendedSrfAlarmBits {
    PRESSURE_LOW(Alarm.PRESSURE_LOW, 2),
    PRESSURE_HIGH(Alarm.PRESSURE_HIGH, 3),
    TEMPERATURE_LOW(Alarm.TEMPERATURE_LOW, 4),
    TEMPERATURE_HIGH(Alarm.TEMPERATURE_HIGH, 5);

    private final Alarm mAlarm;
    private final int mBit;

    ExtendedSrfAlarmBits(Alarm alarm, int bit) {
        mAlarm = alarm;
        mBit = bit;
    }

    public Alarm alarm() {
        return mAlarm;
    }

    public int value() {
        return 1 << mBit;
    }
}
