/*
 * Builds a table from PollucomFCounterType ordinals to case numbers 1 to 30, written once in the
 * static initialiser when the class first loads. Callers read ordinalMap[type.ordinal()] and
 * branch on the number; for example CURRENT_DATE_AND_TIME yields 22, while any constant left out
 * of the list yields 0. Each of the 30 assignments is guarded on its own, so one absent constant
 * does not stop the rest.
 */
package app.counter.switchmap;

import com.norvovia.common.enums.wmbus.PollucomFCounterType;

public abstract class PollucomFCounterTypeMap {
    /**
     * final fixes only the array reference; the elements are written by the static block and read
     * by callers, and the length equals the enum's constant count, so every ordinal indexes inside
     * it.
     */
    public static final int[] ordinalMap = new int[PollucomFCounterType.values().length];

    static {
        // A NoSuchFieldError here means POWER is not present in the enum loaded at run time; the
        // empty catch leaves its slot at 0 and moves on.
        try {
            ordinalMap[PollucomFCounterType.POWER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.VOLUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.INFOCODE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.FLOW_RATE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.ERROR_HOURS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.HEAT_ENERGY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.ARCHIVE_DATE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.BONUS_ENERGY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.MALUS_ENERGY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.TARIFF_ENERGY.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.ARCHIVE_VOLUME.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        // COOLING_ENERGY_HYBRID and COOLING_ENERGY get distinct numbers, 12 and 13, so a branch
        // can tell them apart.
        try {
            ordinalMap[PollucomFCounterType.COOLING_ENERGY_HYBRID.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.COOLING_ENERGY.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.ARCHIVE_HEAT_ENERGY.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.PULSE_INPUT_1_VALUE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.PULSE_INPUT_2_VALUE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.ARCHIVE_BONUS_ENERGY.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.ARCHIVE_MALUS_ENERGY.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.WORKING_DAYS_COUNTER.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.ARCHIVE_MAX_FLOW_RATE.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.ARCHIVE_TARIFF_ENERGY.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        // The number 22 is a literal set here, independent of the constant's ordinal, so
        // reordering the enum changes which slot holds it but not the value callers read.
        try {
            ordinalMap[PollucomFCounterType.CURRENT_DATE_AND_TIME.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.ARCHIVE_COOLING_ENERGY.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.ARCHIVE_COOLING_ENERGY_HYBRID.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.TEMPERATURE_IN_COLD_PIPE.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.TEMPERATURE_IN_WARM_PIPE.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.ARCHIVE_PULSE_INPUT_1_VALUE.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.ARCHIVE_PULSE_INPUT_2_VALUE.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[PollucomFCounterType.ARCHIVE_MAX_TEMPERATURE_COLD_PIPE.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
        }
        // 30 is the highest number assigned; 1 to 30 are each used exactly once, so no two listed
        // constants share a branch.
        try {
            ordinalMap[PollucomFCounterType.ARCHIVE_MAX_TEMPERATURE_WARM_PIPE.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
        }
    }
}
