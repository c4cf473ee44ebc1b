/*
 * Maps DomoJet R wireless M-Bus status bits to Alarm values, each constant holding a bit index
 * whose mask is 1 << bit. getAlarms decodes a whole status word into the set of matching alarms.
 * value(String) and hasAlarm start from an Alarm name instead. Each "_WAS" entry sits 16 bits
 * above its current-state counterpart, for example LEAKAGE at 2 and LEAKAGE_WAS at 18.
 */
package com.norvovia.common.enums;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * DomoJet_R Alarm Mapping
 *
 */
public enum DomoJetRWmbusAlarmBits {
    MAGNETIC_TAMPERING(Alarm.MAGNETIC_TAMPERING, 1),
    LEAKAGE(Alarm.LEAKAGE, 2),
    OVERLOAD(Alarm.OVERLOAD, 3),
    REVERSE_FLOW(Alarm.REVERSE_FLOW, 4),
    NO_CONSUMPTION(Alarm.NO_CONSUMPTION, 5),
    METER_REVERSED(Alarm.METER_REVERSED, 6),
    AMBIENT_TEMP_OUT_OF_RANGE(Alarm.AMBIENT_TEMP_OUT_OF_RANGE, 7),
    LOW_BATTERY_VOLTAGE(Alarm.LOW_BATTERY_VOLTAGE, 10),
    LOW_BATTERY(Alarm.LOW_BATTERY, 11),
    SEALING_EXPIRED(Alarm.SEALING_EXPIRED, 12),
    WRONG_METROLOGY_CHECKSUM(Alarm.WRONG_METROLOGY_CHECKSUM, 14),
    MAGNETIC_TAMPERING_WAS(Alarm.MAGNETIC_TAMPERING_WAS, 17),
    LEAKAGE_WAS(Alarm.LEAKAGE_WAS, 18),
    OVERLOAD_WAS(Alarm.OVERLOAD_WAS, 19),
    REVERSE_FLOW_WAS(Alarm.REVERSE_FLOW_WAS, 20),
    NO_CONSUMPTION_WAS(Alarm.NO_CONSUMPTION_WAS, 21),
    METER_REVERSED_WAS(Alarm.METER_REVERSED_WAS, 22),
    AMBIENT_TEMP_OUT_OF_RANGE_WAS(Alarm.AMBIENT_TEMP_OUT_OF_RANGE_WAS, 23),
    LOW_BATTERY_VOLTAGE_WAS(Alarm.LOW_BATTERY_VOLTAGE_WAS, 26);

    private final Alarm mAlarm;
    private final int mBit;

    /**
     * Get the current SRF value based on the state of an alarm bit location
     *
     * @return current SRF value
     */
    public int value() {
        // For example, LEAKAGE (bit 2) gives 4 and LOW_BATTERY_VOLTAGE_WAS (bit 26) gives
        // 67108864.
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
        // Alarm.valueOf throws for a null or unknown name. The catch turns that into 0, the same
        // result as a valid Alarm that has no bit in this mapping.
        try {
            Alarm alarm = Alarm.valueOf(alarmName);
            for (DomoJetRWmbusAlarmBits bits : values()) {
                if (bits.mAlarm == alarm) {
                    return 1 << bits.mBit;
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
        return 0;
    }

    DomoJetRWmbusAlarmBits(Alarm alarm, int bit) {
        mAlarm = alarm;
        mBit = bit;
    }

    /**
     * A null status gives an empty set. The LinkedHashSet keeps the constants' declaration order.
     * For example, 131078 has bits 1, 2 and 17 set and yields MAGNETIC_TAMPERING, LEAKAGE and
     * MAGNETIC_TAMPERING_WAS.
     */
    public static Set<Alarm> getAlarms(Integer bitstatus) {
        Set<Alarm> alarms = new LinkedHashSet<Alarm>();
        if (bitstatus != null) {
            for (DomoJetRWmbusAlarmBits bits : values()) {
                int alarmval = bits.value();
                if ((bitstatus & bits.value()) == bits.value()) {
                    alarms.add(bits.alarm());
                }
            }
        }
        return alarms;
    }

    /**
     * True only if the name parses as an Alarm and some constant here maps to it; a null or
     * unknown name returns false.
     */
    public static boolean hasAlarm(String alarmName) {
        try {
            Alarm alarm = Alarm.valueOf(alarmName);
            for (DomoJetRWmbusAlarmBits bits : values()) {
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
