/*
 * Fills, once at class initialisation, a table from EccusCounterType ordinals to case numbers 1 to
 * 7, so callers can branch on ordinalMap[type.ordinal()]; unlisted constants read 0.
 */
package app.counter.switchmap;

import com.norvovia.common.enums.wmbus.EccusCounterType;

public abstract class EccusCounterTypeMap {
    /**
     * Sized to the enum's constant count, so any ordinal is a valid index.
     */
    public static final int[] ordinalMap = new int[EccusCounterType.values().length];

    static {
        // Each entry sits in its own try, so a constant absent from the enum at run time leaves
        // only its own slot at 0.
        try {
            ordinalMap[EccusCounterType.REVERSE_VOLUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[EccusCounterType.FLOW_RATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[EccusCounterType.MODULE_TEMPERATURE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[EccusCounterType.DATE_TIME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[EccusCounterType.TARGET_DATE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[EccusCounterType.TARGET_VOLUME1.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[EccusCounterType.TARGET_VOLUME2.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
